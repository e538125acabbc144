// Stand-in for the shop's REST backend: customer endpoints of the stub server (accounts, profile, addresses, partner program).
package stubs.backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import static stubs.backend.StubBackend.Reply;
import static stubs.backend.StubBackend.Req;
import static stubs.backend.StubBackend.fail;
import static stubs.backend.StubBackend.list;
import static stubs.backend.StubBackend.m;
import static stubs.backend.StubBackend.ok;
import static stubs.backend.StubBackend.tl;

/**
 * Stand-in for the shop's backend: push registration and inbox, log-in, sign-up, SMS verification,
 * passwords and profile, addresses and the partner (affiliate) program.
 */
final class Customers {
    private static final int MAX_FAILED_LOGINS = 5;
    private static final double PARTNER_SHARE = 0.05;

    private final State st;

    Customers(State st) { this.st = st; }

    void register(StubBackend r) {
        r.on("POST", "PushNotification/Id", this::deviceToken);
        r.on("GET", "PushNotification", this::notifications);
        r.on("POST", "Customer/Login", this::login);
        r.on("POST", "Customer/Login/Facebook", this::facebook);
        r.on("POST", "Customer/Login/Phone", this::loginByPhone);
        r.on("POST", "Customer/Verify/LoginSms", this::verifySms);
        r.on("POST", "Customer/Register", this::signUp);
        r.on("POST", "Customer/Verify/Sms", this::verifySms);
        r.on("POST", "Customer/Password/Recover", this::recover);
        r.on("POST", "Customer/Password", this::changePassword);
        r.on("GET", "Customer", q -> withCustomer(q, c -> ok("1000", "", profileJson(c))));
        r.on("POST", "Customer", this::updateProfile);
        r.on("DELETE", "Customer", this::deleteAccount);
        r.on("GET", "ProfileType/All", q -> ok("1000", "", profileTypes()));
        r.on("GET", "Customer/RewardPoints", q -> withCustomer(q, c -> ok("1000", "", c.points)));
        r.on("GET", "Customer/Address/All", q -> withCustomer(q, c -> ok("1300", "", c.addresses)));
        r.on("POST", "Customer/Address", this::saveAddress);
        r.on("DELETE", "Customer/Address/([^/]+)", this::deleteAddress);
        r.on("GET", "Affiliate", q -> withCustomer(q, c -> ok("1000", "", affiliateJson(c))));
        r.on("GET", "Affiliate/Agreement", this::agreement);
        r.on("GET", "Affiliate/Apply", this::apply);
        r.on("POST", "Affiliate/Invite", this::invite);
        r.on("GET", "Affiliate/Payment", this::payment);
        r.on("GET", "Affiliate/BankAccount", q -> withCustomer(q, this::bankAccount));
        r.on("POST", "Affiliate/BankAccount", this::saveBankAccount);
    }

    interface CustomerHandler {
        Reply handle(State.Customer c);
    }

    private Reply withCustomer(Req r, CustomerHandler h) {
        State.Customer c = st.customer(r.headerGuid);
        return c == null ? fail("5000", "Müşteri bulunamadı. Lütfen giriş yapın.") : h.handle(c);
    }

    private static String digits(String s) { return s == null ? "" : s.replaceAll("[^0-9]", ""); }

    private static boolean email(String s) { return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"); }

    Map<String, Object> loginJson(State.Customer c) {
        return m("CustomerGuid", c.guid, "FirstName", c.first, "LastName", c.last, "Company", c.company, "CompanyRequired", false,
                "Email", c.email, "Phone", c.phone.substring(2), "HasShoppingCartItems", !c.cart.isEmpty(),
                "HasProductAddPermission", c.admin);
    }

    // ------------------------------------------------------------------ push

    private Reply deviceToken(Req r) {
        State.Customer c = st.customer(r.headerGuid, r.s("CustomerGuid"));
        if (r.s("DeviceToken").isEmpty()) return fail("9999", "Cihaz anahtarı eksik.");
        if (c != null) {
            c.deviceToken = r.s("DeviceToken");
        }
        return ok("1000", "", "Cihaz kaydedildi.");
    }

    private Reply notifications(Req r) {
        State.Customer c = st.customer(r.headerGuid);
        // a customer's inbox holds what was sent to all or to them since the account exists
        List<State.Notification> mine = st.notifications.stream().filter(n -> n.to == 0 || (c != null && n.to == c.id))
                .filter(n -> c == null || !st.started.minusDays(n.daysAgo).isBefore(c.created))
                .sorted(Comparator.comparingInt(n -> n.daysAgo)).collect(Collectors.toList());
        return ok("1000", "", list(StubBackend.page(mine, 0, r.qi("size", 10)), n -> {
            // the action is valid while its campaign runs / its category exists
            boolean toCampaign = "GoToCampaign".equals(n.action);
            State.Campaign k = State.first(st.campaigns, x -> x.id == n.campaign);
            State.Category cat = st.category(n.category);
            return m("MessageTitle", n.title, "MessageBody", n.body, "ActionName", n.action,
                    "ActionData", toCampaign ? State.guid(State.CAMPAIGN, n.campaign) : State.guid(State.CATEGORY, n.category),
                    "ActionDataName", toCampaign ? k.name : cat.name, "ActionDataDescription", toCampaign ? k.desc : cat.desc,
                    "SendDate", st.started.minusDays(n.daysAgo).format(State.DATE_TIME),
                    "PictureUrl", st.pic(n.pic == null ? "bildirim" : n.pic), "IsActionValid", toCampaign ? st.active(k) : cat != null);
        }));
    }

    // ------------------------------------------------------------------ log-in and sign-up

    private Reply login(Req r) {
        State.Customer c = st.customerByEmail(r.s("Email"));
        if (c == null) return fail("5006", "E-posta adresi veya şifre hatalı.");
        Reply blocked = blocked(c);
        if (blocked != null) return blocked;
        if (!c.password.equals(r.s("Password"))) {
            c.failedLogins++;
            return c.failedLogins >= MAX_FAILED_LOGINS ? blocked(c) : fail("5006", "E-posta adresi veya şifre hatalı.");
        }
        c.failedLogins = 0;
        return ok("1003", "Giriş başarılı.", loginJson(c));
    }

    /** Why an account may not log in (5008), or null. */
    private static Reply blocked(State.Customer c) {
        if ("approval".equals(c.status)) return fail("5008", "Üyeliğiniz yönetici onayı bekliyor.");
        if ("sms".equals(c.status)) return fail("5008", "Üyeliğiniz SMS doğrulaması bekliyor.");
        if (c.failedLogins >= MAX_FAILED_LOGINS) {
            return fail("5008", "Çok sayıda hatalı giriş nedeniyle hesabınız kilitlendi. Şifremi unuttum ile kilidi açabilirsiniz.");
        }
        return null;
    }

    private Reply facebook(Req r) {
        String fbId = r.s("ProviderUserId");
        if (fbId.isEmpty() || !email(r.s("Email"))) return fail("5006", "Facebook bilgileri eksik.");
        State.Customer c = State.first(st.customers, x -> fbId.equals(x.fbId) && !"deleted".equals(x.status));
        c = c != null ? c : st.customerByEmail(r.s("Email"));
        if (c == null) {
            c = newCustomer(r.s("FirstName"), r.s("LastName"), r.s("Email"), UUID.randomUUID().toString(), "", st.profileTypes.Values.get(0).Id);
            c.dob = r.s("DateOfBirth").isEmpty() ? null : r.s("DateOfBirth");
        }
        Reply blocked = blocked(c);
        if (blocked != null) return blocked;
        c.fbId = fbId;
        return ok("1003", "Giriş başarılı.", loginJson(c));
    }

    private State.Customer newCustomer(String first, String last, String mail, String password, String phone, int profile) {
        State.Customer c = new State.Customer();
        c.id = st.customers.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        c.guid = UUID.randomUUID().toString();
        c.first = first.trim();
        c.last = last.trim();
        c.email = mail.trim();
        c.password = password;
        c.phone = State.phone90(phone);
        c.company = "";
        c.vat = "";
        c.profile = profile;
        c.created = LocalDateTime.now();
        st.customers.add(c);
        return c;
    }

    private Reply loginByPhone(Req r) {
        State.Customer c = State.first(st.customers, x -> x.phone.equals(State.phone90(r.s("PhoneNumber"))) && "active".equals(x.status));
        if (c == null) return fail("5000", "Bu telefon numarasına kayıtlı üye bulunamadı.");
        c.smsCode = State.SMS_CODE;
        return ok("1000", "Doğrulama kodu gönderildi.", m("CustomerGuid", c.guid));
    }

    /** Checks the SMS code sent by a log-in by phone or by a sign-up answered with 1008. */
    private Reply verifySms(Req r) {
        State.Customer c = State.first(st.customers, x -> x.guid.equalsIgnoreCase(r.s("CustomerGuid")) && x.smsCode != null && !"deleted".equals(x.status));
        if (c == null) return fail("5000", "Doğrulama bekleyen bir işlem bulunamadı.");
        if (!c.smsCode.equals(r.s("Code").trim())) return fail("5000", "Doğrulama kodu hatalı.");
        String code = "sms".equals(c.status) ? "1001" : "1003";
        c.smsCode = null;
        c.status = "active";
        return ok(code, "Doğrulama başarılı.", loginJson(c));
    }

    private State.ProfileValue profileType(int id) { return State.first(st.profileTypes.Values, v -> v.Id == id); }

    private Reply signUp(Req r) {
        String mail = r.s("Email").replace(" ", "");
        String phone = digits(r.s("Phone"));
        State.ProfileValue profile = profileType(r.i("SelectedProfileType"));
        if (r.s("FirstName").isBlank() || r.s("LastName").isBlank()) return fail("5001", "Ad ve soyad zorunludur.");
        if (!email(mail)) return fail("5001", "Geçerli bir e-posta adresi giriniz.");
        if (r.s("Password").length() < 6) return fail("5001", "Şifre en az 6 karakter olmalıdır.");
        if (phone.length() != 10) return fail("5001", "Telefon numarası 10 haneli olmalıdır.");
        if (profile == null) return fail("5001", "Lütfen profil türünüzü seçiniz.");
        if (st.customerByEmail(mail) != null) return fail("5003", "Bu e-posta adresi ile kayıtlı bir üye zaten var.");
        if (State.first(st.customers, x -> x.phone.equals(State.phone90(phone)) && !"deleted".equals(x.status)) != null) {
            return fail("5003", "Bu telefon numarası ile kayıtlı bir üye zaten var.");
        }
        String ref = r.s("ReferenceCode").trim();
        State.Customer referrer = ref.isEmpty() ? null
                : State.first(st.customers, x -> x.aff != null && x.aff.active && ref.equalsIgnoreCase(x.aff.ref) && "active".equals(x.status));
        if (!ref.isEmpty() && referrer == null) return fail("5002", "Referans kodu geçersiz.");
        State.Customer c = newCustomer(r.s("FirstName"), r.s("LastName"), mail, r.s("Password"), phone, profile.Id);
        c.dob = r.s("DateOfBirth").isEmpty() ? null : r.s("DateOfBirth");
        c.referrer = referrer == null ? 0 : referrer.id;
        switch (profile.registerCode) {
            case 1007:
                c.status = "approval";
                return ok("1007", "Üyeliğiniz oluşturuldu. Hesabınız yönetici onayından sonra aktif olacaktır.", loginJson(c));
            case 1008:
                c.status = "sms";
                c.smsCode = State.SMS_CODE;
                return ok("1008", "Telefonunuza gönderilen 5 haneli doğrulama kodunu giriniz.", loginJson(c));
            default:
                return ok("1001", "Üyeliğiniz oluşturuldu.", loginJson(c));
        }
    }

    // ------------------------------------------------------------------ password, profile

    private Reply recover(Req r) {
        State.Customer c = st.customerByEmail(r.s("Email"));
        if (c == null) return fail("5000", "Bu e-posta adresi ile kayıtlı üye bulunamadı.");
        c.failedLogins = 0;
        return ok("1004", "Şifre yenileme bağlantısı e-posta adresinize gönderildi.",
                m("Email", c.email, "Result", "Şifre yenileme bağlantısı gönderildi."));
    }

    private Reply changePassword(Req r) {
        return withCustomer(r, c -> {
            if (!c.password.equals(r.s("OldPassword"))) return fail("5005", "Mevcut şifreniz hatalı.");
            if (!r.s("NewPassword").equals(r.s("ConfirmNewPassword")) || r.s("NewPassword").length() < 6) {
                return fail("5005", "Yeni şifre en az 6 karakter olmalı ve tekrarıyla aynı olmalıdır.");
            }
            c.password = r.s("NewPassword");
            return ok("1002", "", "Şifreniz değiştirildi.");
        });
    }

    private Map<String, Object> profileJson(State.Customer c) {
        return m("FirstName", c.first, "LastName", c.last, "DateOfBirth", c.dob, "Company", c.company, "Email", c.email,
                "Phone", c.phone, "VatNumber", c.vat, "ProfileTypeId", c.profile, "HasProductAddPermission", c.admin);
    }

    private Reply updateProfile(Req r) {
        return withCustomer(r, c -> {
            String phone = digits(r.s("Phone"));
            if (r.s("FirstName").isBlank() || r.s("LastName").isBlank()) return fail("5004", "Ad ve soyad zorunludur.");
            if (phone.length() != 10) return fail("5004", "Telefon numarası 10 haneli olmalıdır.");
            if (profileType(r.i("ProfileTypeId")) == null) return fail("5004", "Lütfen profil türünüzü seçiniz.");
            String dob = r.s("DateOfBirth");
            if (!dob.isEmpty()) {
                try {
                    if (LocalDate.parse(dob).isAfter(LocalDate.now())) return fail("5004", "Doğum tarihi gelecekte olamaz.");
                } catch (DateTimeParseException e) {
                    return fail("5004", "Doğum tarihi geçersiz.");
                }
                c.dob = dob;
            }
            c.first = r.s("FirstName").trim();
            c.last = r.s("LastName").trim();
            c.company = r.s("Company").trim();
            c.vat = r.s("VatNumber").trim();
            c.phone = State.phone90(phone);
            c.profile = r.i("ProfileTypeId");
            // Email cannot be changed on the screen, HasProductAddPermission is never taken from the client.
            return ok("1002", "Bilgileriniz güncellendi.", profileJson(c));
        });
    }

    private Reply deleteAccount(Req r) {
        return withCustomer(r, c -> {
            c.status = "deleted";
            c.cart.clear();
            c.coupons.clear();
            c.wishlist.clear();
            c.subscriptions.clear();
            c.checkout = new State.Checkout();
            return ok("1000", "", "Hesabınız silindi.");
        });
    }

    private Map<String, Object> profileTypes() {
        List<Object> values = list(st.profileTypes.Values, v -> m("Id", v.Id, "Name", v.Name, "IsPreSelected", false));
        return m("Id", 1, "Name", st.profileTypes.Name, "IsRequired", true, "DefaultValue", "", "ShowRegisterPage", true,
                "AttributeDescription", st.profileTypes.AttributeDescription, "Values", values);
    }

    // ------------------------------------------------------------------ addresses

    private Reply saveAddress(Req r) {
        return withCustomer(r, c -> {
            State.Address a = State.GSON.fromJson(r.body, State.Address.class);
            boolean isNew = a.Guid == null || a.Guid.isEmpty() || a.Guid.equals("0");
            State.Address old = isNew ? null : st.address(c, a.Guid);
            if (!isNew && old == null) return fail("5302", "Güncellenecek adres bulunamadı.");
            String phone = digits(a.PhoneNumber);
            phone = phone.length() == 12 && phone.startsWith("90") ? phone.substring(2) : phone.length() == 11 && phone.startsWith("0") ? phone.substring(1) : phone;
            if (blank(a.FirstName) || blank(a.LastName) || blank(a.Address1) || blank(a.Title)) {
                return fail("5301", "Ad, soyad, adres ve adres başlığı zorunludur.");
            }
            if (a.Email == null || !email(a.Email.trim())) return fail("5301", "Geçerli bir e-posta adresi giriniz.");
            if (phone.length() != 10) return fail("5301", "Telefon numarası 10 haneli olmalıdır.");
            if (!st.fillNames(a) || (a.DistrictId == -1 && blank(a.OtherDistrictName))) {
                return fail("5301", "Lütfen ülke, il, ilçe ve mahalle bilgilerini kontrol ediniz.");
            }
            if (a.IsBillingAddress) {
                if (a.BillingTypeId == 1 && digits(a.TCKN).length() != 11) return fail("5301", "T.C. kimlik numarası 11 haneli olmalıdır.");
                if (a.BillingTypeId == 2 && (blank(a.Company) || blank(a.TaxOffice) || digits(a.TaxNumber).length() < 10)) {
                    return fail("5301", "Firma adı, vergi dairesi ve vergi numarası zorunludur.");
                }
                if (a.BillingTypeId != 1 && a.BillingTypeId != 2) return fail("5301", "Fatura tipi seçiniz.");
            } else {
                a.BillingTypeId = 0;
            }
            a.PhoneNumber = phone;
            a.Company = a.Company == null ? "" : a.Company;
            a.Address2 = a.Address2 == null ? "" : a.Address2;
            a.ZipPostalCode = a.ZipPostalCode == null ? "" : a.ZipPostalCode;
            a.TaxNumber = a.TaxNumber == null ? "" : a.TaxNumber;
            a.TaxOffice = a.TaxOffice == null ? "" : a.TaxOffice;
            a.CompanyContactPerson = a.CompanyContactPerson == null ? "" : a.CompanyContactPerson;
            a.TCKN = a.TCKN == null ? "" : a.TCKN;
            if (isNew) {
                a.Guid = UUID.randomUUID().toString();
                c.addresses.add(a);
                return ok("1301", "Adres kaydedildi.", "Adres kaydedildi.");
            }
            c.addresses.set(c.addresses.indexOf(old), a);
            return ok("1302", "Adres güncellendi.", "Adres güncellendi.");
        });
    }

    private static boolean blank(String s) { return s == null || s.isBlank(); }

    private Reply deleteAddress(Req r) {
        return withCustomer(r, c -> {
            State.Address a = st.address(c, r.g(1));
            if (a == null) return fail("5303", "Adres bulunamadı.");
            c.addresses.remove(a);
            if (a.Guid.equals(c.checkout.billing) || a.Guid.equals(c.checkout.shipping)) {
                c.checkout = new State.Checkout();
            }
            return ok("1303", "Adres silindi.", "Adres silindi.");
        });
    }

    // ------------------------------------------------------------------ partner program

    /** What a customer spent in orders that were not cancelled. */
    private double spent(State.Customer x) {
        return st.placed.stream().filter(o -> o.customerId == x.id && o.status != 40).mapToDouble(o -> o.total).sum();
    }

    private List<State.Customer> referred(State.Customer c) {
        return st.customers.stream().filter(x -> x.referrer == c.id && !"deleted".equals(x.status)).collect(Collectors.toList());
    }

    /** The partner's share of what the customers it brought in spent. */
    private double profit(State.Customer c) {
        return referred(c).stream().mapToDouble(this::spent).sum() * PARTNER_SHARE;
    }

    private Map<String, Object> affiliateJson(State.Customer c) {
        State.Affiliate aff = c.aff;
        List<Object> invited = list(referred(c), x -> m("FullName", x.fullName(), "Email", x.email, "TotalShoppingAmount", tl(spent(x)),
                "AcceptDate", x.created.format(State.DATE)));
        double profit = profit(c);
        boolean billing = c.addresses.stream().anyMatch(a -> a.IsBillingAddress);
        return m("CustomerId", aff == null ? 0 : c.id, "IsActive", aff != null && aff.active, "RefCode", aff == null ? "" : aff.ref,
                "HasBillingAddress", billing, "TotalOrderAmount", tl(profit / PARTNER_SHARE), "TotalProfitAmount", tl(profit),
                "RemainingAmount", tl(aff == null ? 0 : Math.max(0, profit - aff.paid)),
                "TotalInvitedCustomerCount", aff == null ? 0 : Math.max(aff.invited, invited.size()), "TotalAffiliateCount", invited.size(),
                "AffiliatedCustomers", invited);
    }

    private Reply agreement(Req r) {
        State.Customer c = st.customer(r.headerGuid);
        String name = c == null ? "Partner" : c.fullName();
        return ok("1000", "", m("Agreement", "<h3>Partnerlik Sözleşmesi</h3><p>Sayın " + name + ", davet ettiğiniz üyelerin "
                + "alışverişlerinden %" + Math.round(PARTNER_SHARE * 100) + " pay kazanırsınız. Ödemeler kayıtlı banka hesabınıza yapılır.</p>"));
    }

    private Reply apply(Req r) {
        return withCustomer(r, c -> {
            if (c.addresses.stream().noneMatch(a -> a.IsBillingAddress)) {
                return fail("5000", "Partnerlik başvurusu için en az bir fatura adresi gereklidir.");
            }
            if (c.aff == null) {
                c.aff = new State.Affiliate();
                c.aff.ref = State.slug(c.first).toUpperCase(Locale.ROOT).replace("-", "") + (100 + c.id);
                c.aff.fullName = c.aff.iban = c.aff.bankName = "";
            }
            return ok("1000", "Başvurunuz alındı.", m("Agreement", ""));
        });
    }

    private Reply invite(Req r) {
        return withCustomer(r, c -> {
            if (c.aff == null || !c.aff.active) return fail("5000", "Partner hesabınız aktif değil.");
            String mail = r.s("Email").trim();
            if (r.s("Name").isBlank() || !email(mail)) return fail("51700", "Davet için ad ve geçerli bir e-posta adresi gereklidir.");
            if (st.customerByEmail(mail) != null) return fail("51700", mail + " zaten üyemiz.");
            c.aff.invited++;
            return ok("1000", "", mail + " adresine davetiniz gönderildi. Referans kodunuz: " + c.aff.ref);
        });
    }

    private Reply payment(Req r) {
        return withCustomer(r, c -> {
            if (c.aff == null || !c.aff.active) return fail("5000", "Partner hesabınız aktif değil.");
            if (c.aff.iban == null || c.aff.iban.isEmpty()) return fail("51700", "Önce banka hesap bilgilerinizi kaydediniz.");
            double remaining = StubBackend.r2(profit(c) - c.aff.paid);
            if (remaining < 1) return fail("51700", "Çekilebilir bakiyeniz bulunmamaktadır.");
            c.aff.paid += remaining;
            return ok("1000", "", tl(remaining) + " tutarındaki ödeme talebiniz alındı. IBAN: " + c.aff.iban);
        });
    }

    private Reply bankAccount(State.Customer c) {
        State.Affiliate a = c.aff;
        return ok("1000", "", m("IBAN", a == null ? "" : a.iban, "FullName", a == null ? "" : a.fullName,
                "BankName", a == null ? "" : a.bankName, "BankId", a == null ? 0 : a.bankId));
    }

    private Reply saveBankAccount(Req r) {
        return withCustomer(r, c -> {
            if (c.aff == null) return fail("5000", "Partner hesabınız bulunamadı.");
            String iban = r.s("IBAN").replace(" ", "").toUpperCase(Locale.ROOT);
            if (!iban.matches("TR[0-9]{24}")) return fail("9999", "IBAN geçersiz (TR ile başlayan 26 karakter olmalıdır).");
            if (r.s("FullName").isBlank() || r.i("BankId") < 1 || r.i("BankId") > 27) return fail("9999", "Hesap sahibi ve banka seçimi zorunludur.");
            c.aff.iban = iban;
            c.aff.fullName = r.s("FullName").trim();
            c.aff.bankName = r.s("BankName");
            c.aff.bankId = r.i("BankId");
            return ok("1000", "", "Banka hesap bilgileriniz kaydedildi.");
        });
    }
}
