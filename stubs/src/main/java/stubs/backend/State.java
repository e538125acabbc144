// Stand-in for the shop's REST backend: the in-memory state of the stub server (seed data + everything the app changes).
package stubs.backend;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the shop's backend: all state of the stub. The seed part is read with Gson from catalogue.json (the
 * field names below are that file's keys); fields marked transient exist only at run time. Every access happens
 * under the lock of this object (StubBackend.dispatch).
 */
final class State {
    static final Gson GSON = new Gson();
    static final String SMS_CODE = "12345";
    static final String NO_GUID = "00000000-0000-0000-0000-000000000000";
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    static final int PRODUCT = 1, CATEGORY = 2, MANUFACTURER = 3, CAMPAIGN = 4;

    // ------------------------------------------------------------------ seed (catalogue.json)

    static final class Category { int id; Integer parent; String name, desc; }
    static final class Manufacturer { int id; String name, desc; }
    static final class Vendor { int id; String name; double fee, freeAt, rating; }

    static final class Named {
        int id;
        String name;

        Named() {
        }

        Named(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static final class SpecGroup { int id; String name; List<Named> values = new ArrayList<>(); }
    static final class Pack { String name, sku; int size; }
    static final class ComboValue { String name; double factor; }
    static final class Combo { String name; List<ComboValue> values = new ArrayList<>(); }
    static final class Subgroup { String name; int max; List<Integer> items = new ArrayList<>(); }
    static final class Ribbon { String text, pos; }

    static final class Product {
        int id, cat, vendor, stock, sold, pre, perPallet;
        String name, sku, desc;
        double price, giftPct, weight, width, height, length, palletLength;
        Double old;
        boolean expiry;
        List<Integer> mans = new ArrayList<>(), specs = new ArrayList<>(), related = new ArrayList<>(), alt = new ArrayList<>();
        List<String> pics = new ArrayList<>(), tags = new ArrayList<>();
        List<Pack> packs = new ArrayList<>();
        List<Subgroup> groups = new ArrayList<>();
        Combo combo;
        Ribbon ribbon;

        boolean grouped() { return !groups.isEmpty(); }
        boolean giftSet() { return giftPct > 0 && groups.size() >= 2; }
    }

    static final class Campaign {
        int id, type, tab;
        String name, summary, desc, content;
        Double endsInHours;
        boolean members;
        List<Integer> products = new ArrayList<>(), cats = new ArrayList<>();
    }

    static final class Slide { String pic, url; }
    static final class Place { int id; String name; List<Place> sub = new ArrayList<>(); }
    static final class ShippingMethod { String sys, name, desc; double fee; int province; }
    static final class PaymentMethod { String sys, name, desc; double fee; int country; }
    /** Same keys as the app's BankModel. */
    static final class Bank { int Id; String BankName, IbanNumber, AccountNumber, BranchName; }
    static final class ProfileValue { int Id, registerCode; String Name; }
    static final class ProfileTypes { String Name, AttributeDescription; List<ProfileValue> Values = new ArrayList<>(); }
    static final class Coupon { String code, name, expires; double pct, amount, min; boolean once; }
    static final class Notification { String title, body, action, pic; int campaign, category, daysAgo, to; }
    /** Same keys as the app's CustomerAddressModel, so it is read from and written to JSON as is. */
    static final class Address {
        String Guid, FirstName, LastName, Email, Company, CountryName, StateProvinceName, DistrictName, OtherDistrictName,
                CountyName, Address1, Address2, ZipPostalCode, PhoneNumber, Title, TaxNumber, TaxOffice, CompanyContactPerson, TCKN;
        int CountryId, StateProvinceId, DistrictId, CountyId, BillingTypeId;
        boolean IsBillingAddress, EInvoiceResponsible;
    }

    static final class Affiliate { boolean active; String ref, iban, fullName, bankName; int invited, bankId; double paid; }

    static final class CartLine {
        int id, productId, qty, pack = -1, combo = -1;
        List<int[]> subs = new ArrayList<>(); // {subgroup item id, quantity}
    }

    static final class Checkout { String billing, shipping, shipSys, shipName, pay; boolean usePoints; }

    static final class Customer {
        int id, profile, referrer, daysAgo;
        String guid, email, password, phone, first, last, company, vat, dob, fbId;
        double points;
        boolean admin;
        String status = "active"; // active | approval | sms | deleted
        Affiliate aff;
        List<Address> addresses = new ArrayList<>();
        transient LocalDateTime created;
        transient int failedLogins;
        transient String deviceToken, smsCode;
        transient List<CartLine> cart = new ArrayList<>();
        transient List<String> coupons = new ArrayList<>();
        transient Set<Integer> wishlist = new LinkedHashSet<>();
        transient Set<Integer> subscriptions = new LinkedHashSet<>();
        transient Set<String> usedCoupons = new LinkedHashSet<>();
        transient Checkout checkout = new Checkout();

        String fullName() { return first + " " + last; }
    }

    static final class SeedOrder {
        int customer, daysAgo, status, ship;
        String pay, method, tracking;
        List<int[]> lines = new ArrayList<>(); // {product id, pack index, quantity}
    }

    List<Category> categories;
    List<Manufacturer> manufacturers;
    List<Vendor> vendors;
    List<SpecGroup> specGroups;
    List<Named> languages;
    List<Product> products;
    List<Campaign> campaigns;
    List<Slide> slider;
    List<Place> countries;
    List<ShippingMethod> shippingMethods;
    List<PaymentMethod> paymentMethods;
    List<Bank> banks;
    ProfileTypes profileTypes;
    List<Coupon> coupons;
    List<Notification> notifications;
    List<Customer> customers;
    List<SeedOrder> orders;

    // ------------------------------------------------------------------ run time

    transient String base;
    transient LocalDateTime started;
    transient int nextCartLineId = 1;
    transient List<Order> placed = new ArrayList<>();

    static final class OrderLine { int productId, vendorId, qty; String name, pic, attributes; double unitPrice, subTotal; }

    static final class Order {
        String guid, number, pay, payName, shipName, coupon, tracking;
        int customerId, status, shipStatus, redeemedPoints, earnedPoints;
        LocalDateTime created;
        Address billing, shipping;
        List<OrderLine> lines = new ArrayList<>();
        Map<Integer, Double> vendorShipping = new LinkedHashMap<>();
        double subTotal, subDiscount, orderDiscount, rewardAmount, shippingTotal, payFee, total;
        boolean notified;
        String noticeName, noticePhone, noticeTotal, noticeDate, noticeNote;
        int noticeBank;
    }

    static State load(String base) {
        InputStream in = StubBackend.class.getResourceAsStream("catalogue.json");
        if (in == null) {
            throw new IllegalStateException("catalogue.json not found next to stubs.backend.StubBackend");
        }
        State st = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), State.class);
        st.base = base;
        st.started = LocalDateTime.now();
        for (Customer c : st.customers) {
            c.created = st.started.minusDays(c.daysAgo);
            for (Address a : c.addresses) {
                st.fillNames(a);
            }
        }
        return st;
    }

    // ------------------------------------------------------------------ lookups and small shared computations

    static String guid(int type, int id) { return String.format(Locale.ROOT, "%d0000000-0000-4000-8000-%012d", type, id); }
    String pic(String name) { return base + "img/" + name + ".png"; }
    String page(String name) { return base + "page/" + name; }

    /** "Çay ve Kahve" → "cay-ve-kahve": the SeName/Uri part of site links. */
    static String slug(String s) {
        String t = s.toLowerCase(new Locale("tr")).replace('ı', 'i');
        t = Normalizer.normalize(t, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return t.replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }

    static String lower(String s) { return s == null ? "" : s.toLowerCase(new Locale("tr")); }
    static <T> T first(List<T> list, Predicate<T> test) { return list == null ? null : list.stream().filter(test).findFirst().orElse(null); }
    Product product(int id) { return first(products, p -> p.id == id); }
    Product productByGuid(String g) { return first(products, p -> guid(PRODUCT, p.id).equalsIgnoreCase(g)); }
    Category category(int id) { return first(categories, c -> c.id == id); }
    Category categoryByGuid(String g) { return first(categories, c -> guid(CATEGORY, c.id).equalsIgnoreCase(g)); }
    List<Category> children(Integer parent) { return categories.stream().filter(c -> Objects.equals(parent, c.parent)).collect(Collectors.toList()); }

    /** The category and all categories below it. */
    Set<Integer> subtree(int id) {
        Set<Integer> ids = new LinkedHashSet<>(List.of(id));
        children(id).forEach(c -> ids.addAll(subtree(c.id)));
        return ids;
    }

    Manufacturer manufacturer(int id) { return first(manufacturers, m -> m.id == id); }

    Vendor vendor(int id) {
        Vendor v = first(vendors, x -> x.id == id);
        return v == null ? vendors.get(0) : v;
    }

    SpecGroup specGroupOf(int valueId) { return first(specGroups, g -> g.values.stream().anyMatch(v -> v.id == valueId)); }

    Named specValue(int valueId) {
        SpecGroup g = specGroupOf(valueId);
        return g == null ? null : first(g.values, v -> v.id == valueId);
    }

    SpecGroup specGroup(String name) { return first(specGroups, g -> g.name.equals(name)); }
    Campaign campaignByGuid(String g) { return first(campaigns, c -> guid(CAMPAIGN, c.id).equalsIgnoreCase(g)); }

    /** Seconds left of a campaign; Integer.MAX_VALUE when it has no end. */
    long secondsLeft(Campaign c) {
        if (c.endsInHours == null) return Integer.MAX_VALUE;
        LocalDateTime end = started.plusMinutes(Math.round(c.endsInHours * 60));
        return Duration.between(LocalDateTime.now(), end).getSeconds();
    }

    boolean active(Campaign c) { return secondsLeft(c) > 0; }

    /** Products of a campaign: listed ones plus those of its categories. */
    Set<Integer> campaignProducts(Campaign c) {
        Set<Integer> ids = new LinkedHashSet<>(c.products);
        for (int cat : c.cats) {
            Set<Integer> tree = subtree(cat);
            products.stream().filter(p -> tree.contains(p.cat)).forEach(p -> ids.add(p.id));
        }
        return ids;
    }

    /** A place by id in one level of the geography (countries, provinces, counties or districts). */
    static Place place(List<Place> list, int id) { return first(list, p -> p.id == id); }

    /** Fills the names of country/province/county/district from the ids; false when the ids do not chain. */
    boolean fillNames(Address a) {
        Place country = place(countries, a.CountryId);
        Place province = country == null ? null : place(country.sub, a.StateProvinceId);
        Place county = province == null ? null : place(province.sub, a.CountyId);
        if (county == null) return false;
        Place district = place(county.sub, a.DistrictId);
        if (a.DistrictId != -1 && district == null) return false;
        a.CountryName = country.name;
        a.StateProvinceName = province.name;
        a.CountyName = county.name;
        a.DistrictName = district == null ? "" : district.name;
        a.OtherDistrictName = a.OtherDistrictName == null ? "" : a.OtherDistrictName;
        return true;
    }

    /** The signed-in customer for a guid (header, or the guid in the path as a fallback); null for guests. */
    Customer customer(String... guids) {
        for (String g : guids) {
            Customer c = g == null || g.equals(NO_GUID) ? null : first(customers, x -> g.equalsIgnoreCase(x.guid) && "active".equals(x.status));
            if (c != null) return c;
        }
        return null;
    }

    Customer customerByEmail(String email) { return first(customers, c -> !"deleted".equals(c.status) && c.email.equalsIgnoreCase(email.trim())); }
    Customer customerById(int id) { return first(customers, c -> c.id == id); }
    Coupon coupon(String code) { return first(coupons, c -> c.code.equalsIgnoreCase(code.trim())); }
    boolean expired(Coupon c) { return c.expires != null && LocalDate.parse(c.expires).isBefore(LocalDate.now()); }

    ShippingMethod shippingMethod(String sys, String name) {
        return first(shippingMethods, s -> s.sys.equals(sys) && (name == null || name.isEmpty() || s.name.equals(name)));
    }

    PaymentMethod paymentMethod(String sys) { return first(paymentMethods, p -> p.sys.equals(sys)); }
    Address address(Customer c, String guid) { return first(c.addresses, a -> a.Guid.equalsIgnoreCase(guid)); }

    /** 90 + the last ten digits: how phones are stored and looked up. */
    static String phone90(String raw) {
        String digits = raw == null ? "" : raw.replaceAll("[^0-9]", "");
        return "90" + (digits.length() > 10 ? digits.substring(digits.length() - 10) : digits);
    }
}
