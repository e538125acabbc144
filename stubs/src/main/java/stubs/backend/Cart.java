// Stand-in for the shop's REST backend: wishlist, cart and checkout endpoints of the stub server.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static stubs.backend.StubBackend.Reply;
import static stubs.backend.StubBackend.Req;
import static stubs.backend.StubBackend.fail;
import static stubs.backend.StubBackend.grouped;
import static stubs.backend.StubBackend.list;
import static stubs.backend.StubBackend.m;
import static stubs.backend.StubBackend.ok;
import static stubs.backend.StubBackend.plain;
import static stubs.backend.StubBackend.r2;
import static stubs.backend.StubBackend.tl;

/**
 * Stand-in for the shop's backend: wishlist, cart and coupons and the checkout steps.
 * Prices: a standard line costs piece price x combination factor x package size x quantity; a grouped product
 * costs its set price; a gift set costs its paid items (the gifts are free). Each vendor below its free-shipping
 * threshold adds its fee; the chosen shipping method and payment method add theirs. One reward point is earned
 * per 10 TL and is worth 0.10 TL.
 */
final class Cart {
    static final double MIN_ORDER = 100;
    static final double POINT_VALUE = 0.10;

    private final State st;
    private final Catalogue cat;

    Cart(State st, Catalogue cat) {
        this.st = st;
        this.cat = cat;
    }

    void register(StubBackend r) {
        r.on("GET", "Customer/Wishlist", q -> with(q, this::wishlist));
        r.on("POST", "Customer/Wishlist/Item", this::addToWishlist);
        r.on("DELETE", "Customer/Wishlist/Item/([^/]+)", this::removeFromWishlist);
        // An empty cart is "cart not found" (9900): the cart screen shows its empty state only on a failure.
        r.on("GET", "Customer/ShoppingCart", q -> with(q, c -> c.cart.isEmpty() ? fail("9900", "Sepetinizde ürün bulunmamaktadır.")
                : ok("1900", "", cartJson(c))));
        r.on("POST", "Customer/ShoppingCart/Item/Add", this::add);
        r.on("POST", "Customer/ShoppingCart/Item/Update", this::update);
        r.on("POST", "Customer/ShoppingCart/Item/([0-9]+)/Delete", this::delete);
        r.on("POST", "Customer/ShoppingCart/Clear", q -> with(q, c -> {
            c.cart.clear();
            c.coupons.clear();
            return ok("9901", "", "Sepetiniz boşaltıldı.");
        }));
        r.on("POST", "Customer/ShoppingCart/Coupon", this::applyCoupon);
        r.on("DELETE", "Customer/ShoppingCart/Coupon/(.+)", this::removeCoupon);
        r.on("POST", "Customer/ShippingAddresses", this::saveAddresses);
        r.on("GET", "Customer/ShippingMethods/Active", this::shippingMethods);
        r.on("POST", "Customer/ShippingOption", this::saveShippingOption);
        r.on("GET", "Customer/PaymentMethods/Active/(-?[0-9]+)", this::paymentMethods);
        r.on("POST", "Customer/PaymentMethod", this::savePaymentMethod);
    }

    interface CustomerHandler {
        Reply handle(State.Customer c);
    }

    private Reply with(Req r, CustomerHandler h) {
        State.Customer c = st.customer(r.headerGuid);
        return c == null ? fail("5000", "Lütfen giriş yapın veya üye olun.") : h.handle(c);
    }

    // ------------------------------------------------------------------ pricing

    /** One cart line with its computed prices. */
    static final class Priced {
        State.CartLine line;
        State.Product p;
        State.Vendor vendor;
        String attributes;
        double unit, subTotal;
        final List<String> warnings = new ArrayList<>();
    }

    Priced price(State.CartLine l) {
        Priced x = new Priced();
        x.line = l;
        x.p = st.product(l.productId);
        x.vendor = st.vendor(x.p.vendor);
        StringBuilder info = new StringBuilder();
        if (x.p.grouped()) {
            double paid = 0;
            for (int[] sub : l.subs) {
                int[] pos = subPosition(x.p, sub[0]);
                State.Product item = st.product(x.p.groups.get(pos[0]).items.get(pos[1]));
                boolean gift = x.p.giftSet() && pos[0] == 1;
                paid += gift ? 0 : item.price * sub[1];
                info.append(info.length() == 0 ? "" : "<br />").append(item.name).append(" x ").append(sub[1]).append(gift ? " (Hediye)" : "");
                if (item.stock < sub[1] * l.qty) {
                    x.warnings.add(item.name + " için stokta yalnızca " + item.stock + " adet var.");
                }
            }
            x.unit = r2(x.p.giftSet() ? paid : x.p.price);
        } else {
            State.Pack pack = x.p.packs.get(l.pack);
            x.unit = r2(x.p.price * Catalogue.factor(x.p, l.combo) * pack.size);
            info.append("Paket: ").append(pack.name).append(" (").append(pack.size).append(" adet)");
            if (x.p.combo != null && l.combo >= 0) {
                info.append("<br />").append(x.p.combo.name).append(": ").append(x.p.combo.values.get(l.combo).name);
            }
            if (x.p.stock < pack.size * l.qty) {
                x.warnings.add("Stokta yalnızca " + x.p.stock + " adet var.");
            }
        }
        x.subTotal = r2(x.unit * l.qty);
        x.attributes = info.toString();
        return x;
    }

    /** {group index, item index} of a subgroup item id of p, or null. */
    static int[] subPosition(State.Product p, int subItemId) {
        for (int g = 0; g < p.groups.size(); g++) {
            for (int i = 0; i < p.groups.get(g).items.size(); i++) {
                if (Catalogue.subItemId(p, g, i) == subItemId) return new int[]{g, i};
            }
        }
        return null;
    }

    /** Everything the cart, the checkout and the order need, computed from the cart and the checkout choices. */
    static final class Totals {
        final List<Priced> lines = new ArrayList<>();
        final Map<Integer, List<Priced>> byVendor = new TreeMap<>();
        final Map<Integer, Double> vendorShipping = new LinkedHashMap<>();
        State.Coupon coupon;
        State.ShippingMethod method;
        State.PaymentMethod payment;
        double subTotal, subDiscount, orderDiscount, shipping, payFee, rewardAmount, total;
        int redeemedPoints, earnedPoints;
        boolean belowMinimum;
    }

    Totals totals(State.Customer c) {
        Totals t = new Totals();
        for (State.CartLine l : c.cart) {
            Priced x = price(l);
            t.lines.add(x);
            t.byVendor.computeIfAbsent(x.vendor.id, k -> new ArrayList<>()).add(x);
            t.subTotal += x.subTotal;
        }
        t.subTotal = r2(t.subTotal);
        for (Map.Entry<Integer, List<Priced>> e : t.byVendor.entrySet()) {
            State.Vendor v = st.vendor(e.getKey());
            double sum = e.getValue().stream().mapToDouble(x -> x.subTotal).sum();
            t.vendorShipping.put(v.id, sum < v.freeAt ? v.fee : 0.0);
        }
        t.coupon = c.coupons.isEmpty() ? null : st.coupon(c.coupons.get(0));
        if (t.coupon != null && t.subTotal >= t.coupon.min) {
            t.subDiscount = r2(t.subTotal * t.coupon.pct / 100);
            t.orderDiscount = r2(Math.min(t.coupon.amount, t.subTotal - t.subDiscount));
        }
        t.method = c.checkout.shipSys == null ? null : st.shippingMethod(c.checkout.shipSys, c.checkout.shipName);
        t.shipping = r2(t.vendorShipping.values().stream().mapToDouble(Double::doubleValue).sum() + (t.method == null ? 0 : t.method.fee));
        t.payment = c.checkout.pay == null ? null : st.paymentMethod(c.checkout.pay);
        t.payFee = t.payment == null ? 0 : t.payment.fee;
        double goods = r2(t.subTotal - t.subDiscount - t.orderDiscount);
        if (c.checkout.usePoints && c.points > 0) {
            t.redeemedPoints = (int) Math.min(Math.floor(c.points), Math.floor(goods / POINT_VALUE));
            t.rewardAmount = r2(t.redeemedPoints * POINT_VALUE);
        }
        t.earnedPoints = (int) Math.floor(goods / 10);
        t.total = r2(goods - t.rewardAmount + (t.method == null ? 0 : t.shipping) + t.payFee);
        t.belowMinimum = !t.lines.isEmpty() && t.subTotal < MIN_ORDER;
        return t;
    }

    private static int installments(double amount) { return amount >= 1000 ? 6 : amount >= 300 ? 3 : 1; }

    private Map<String, Object> itemJson(Priced x) {
        State.Product p = x.p;
        boolean old = p.old != null && !p.grouped();
        double oldUnit = old ? r2(p.old * Catalogue.factor(p, x.line.combo) * p.packs.get(x.line.pack).size) : 0;
        return m("Id", x.line.id, "Quantity", x.line.qty, "PictureUrl", cat.picture(p), "ProductId", p.id,
                "ProductGuid", State.guid(State.PRODUCT, p.id), "ProductAttributeId", p.grouped() ? 0 : Catalogue.packValueId(p, x.line.pack),
                "ProductName", p.name, "OldPrice", old ? plain(oldUnit) : null, "OldPriceDisplay", old ? tl(oldUnit) : null,
                "UnitPrice", plain(x.unit), "UnitPriceDisplay", tl(x.unit), "Discount", old ? tl((oldUnit - x.unit) * x.line.qty) : null,
                "SubTotal", grouped(x.subTotal), "SubTotalAsNumber", x.subTotal, "AllowedQuantities", new int[0],
                "Warnings", x.warnings, "isUpdated", false, "AttributeInfo", x.attributes, "IsGiftSetProduct", p.giftSet(),
                "VendorId", x.vendor.id, "VendorName", x.vendor.name,
                "IndividualCardInstallmentLimit", installments(x.subTotal), "CommercialCardInstallmentLimit", Math.min(12, installments(x.subTotal) * 2 - 1));
    }

    Map<String, Object> cartJson(State.Customer c) {
        Totals t = totals(c);
        List<Object> items = new ArrayList<>();
        List<Object> groups = list(t.byVendor.keySet(), id -> {
            State.Vendor v = st.vendor(id);
            List<Object> vendorItems = list(t.byVendor.get(id), this::itemJson);
            items.addAll(vendorItems);
            return m("Items", vendorItems, "VendorId", v.id, "VendorName", v.name, "VendorSeName", State.slug(v.name),
                    "VendorAdditionalShipmentFee", v.fee, "VendorFreeShipmentSubtotal", v.freeAt);
        });
        String minWarning = t.belowMinimum ? "Minimum sipariş tutarı " + tl(MIN_ORDER) + ". Sepetinize " + tl(MIN_ORDER - t.subTotal) + " tutarında daha ürün ekleyiniz." : null;
        boolean stockProblem = t.lines.stream().anyMatch(x -> !x.warnings.isEmpty());
        return m("Items", items, "ShowProductImages", true, "MinOrderSubtotalWarning", minWarning,
                "Warnings", minWarning != null ? minWarning : stockProblem ? "Sepetinizdeki bazı ürünler için yeterli stok yok." : null,
                "SubTotal", tl(t.subTotal), "SubTotalDiscount", t.subDiscount > 0 ? tl(t.subDiscount) : null,
                "Shipping", t.method == null ? null : tl(t.shipping), "HideShippingTotal", false,
                "PaymentMethodAdditionalFee", t.payFee > 0 ? tl(t.payFee) : null, "DisplayTax", false,
                "OrderTotalDiscount", t.orderDiscount > 0 ? tl(t.orderDiscount) : null, "RedeemedRewardPoints", t.redeemedPoints,
                "RedeemedRewardPointsAmount", t.rewardAmount > 0 ? tl(t.rewardAmount) : null, "WillEarnRewardPoints", t.earnedPoints,
                "OrderTotal", tl(t.total), "AppliedCouponCodes", list(c.coupons, code -> m("CouponCode", code)), "RewardPoints", (int) c.points,
                "ItemsGroupedByVendor", groups, "ShowVendorName", true, "ShowSku", false);
    }

    Map<String, Object> orderTotalsJson(State.Customer c) {
        Totals t = totals(c);
        return m("SubTotal", tl(t.subTotal), "SubTotalDiscount", tl(t.subDiscount), "Shipping", tl(t.shipping), "RequiresShipping", true,
                "SelectedShippingMethod", t.method == null ? null : t.method.name, "HideShippingTotal", false,
                "PaymentMethodAdditionalFee", tl(t.payFee), "Tax", tl(t.total * 20 / 120), "TaxRates", List.of(m("Rate", "20", "Value", tl(t.total * 20 / 120))), "DisplayTax", false,
                "DisplayTaxRates", false, "GiftCards", new ArrayList<>(), "OrderTotalDiscount", tl(t.orderDiscount),
                "RedeemedRewardPoints", t.redeemedPoints, "RedeemedRewardPointsAmount", tl(t.rewardAmount),
                "WillEarnRewardPoints", t.earnedPoints, "OrderTotal", tl(t.total));
    }

    // ------------------------------------------------------------------ wishlist

    /** An empty wishlist is "not found" (9900): the app shows its empty view only on a failure. */
    private Reply wishlist(State.Customer c) {
        if (c.wishlist.isEmpty()) return fail("9900", "Favori listenizde ürün bulunmamaktadır.");
        List<Object> items = list(c.wishlist, id -> {
            State.Product p = st.product(id);
            double unit = cat.unitPrice(p);
            return m("Id", p.id, "Quantity", 1, "PictureUrl", cat.picture(p), "ProductId", p.id, "ProductGuid", State.guid(State.PRODUCT, p.id),
                    "ProductName", p.name, "UnitPrice", plain(unit), "UnitPriceDisplay", tl(unit), "SubTotal", grouped(unit),
                    "SubTotalAsNumber", unit, "Warnings", new ArrayList<>(), "AttributeInfo", "", "IsGiftSetProduct", p.giftSet(),
                    "VendorId", p.vendor, "VendorName", st.vendor(p.vendor).name);
        });
        return ok("1900", "", m("Items", items, "ItemsGroupedByVendor", new ArrayList<>(), "AppliedCouponCodes", new ArrayList<>(),
                "SubTotal", tl(0), "WillEarnRewardPoints", 0));
    }

    private Reply addToWishlist(Req r) {
        return with(r, c -> {
            State.Product p = st.productByGuid(r.s("ProductGuid"));
            if (p == null) return fail("5500", "Ürün bulunamadı.");
            c.wishlist.add(p.id);
            return ok("1901", "", "Ürün favorilerinize eklendi.");
        });
    }

    private Reply removeFromWishlist(Req r) {
        return with(r, c -> {
            State.Product p = st.productByGuid(r.g(1));
            if (p == null || !c.wishlist.remove(p.id)) return fail("9902", "Ürün favorilerinizde bulunamadı.");
            return ok("1902", "", "Ürün favorilerinizden çıkarıldı.");
        });
    }

    // ------------------------------------------------------------------ cart

    private Reply add(Req r) {
        return with(r, c -> {
            State.Product p = st.productByGuid(r.s("ProductGuid"));
            if (p == null) return fail("5500", "Ürün bulunamadı.");
            return p.grouped() ? addGroup(c, p, r.body) : addStandard(c, p, r);
        });
    }

    private Reply addStandard(State.Customer c, State.Product p, Req r) {
        if (cat.outOfStock(p)) return fail("5502", "Ürün stokta yok.");
        int qty = r.i("Quantity");
        if (qty < 1) return fail("9999", "Üründen en az 1 adet ekleyiniz.");
        int pack = -1, combo = p.combo == null ? -1 : 0;
        JsonElement attrs = r.body.get("Attributes");
        if (attrs != null && attrs.isJsonArray()) {
            for (JsonElement e : attrs.getAsJsonArray()) {
                String name = e.getAsJsonObject().has("Name") ? e.getAsJsonObject().get("Name").getAsString() : "";
                int value = e.getAsJsonObject().has("Value") ? parse(e.getAsJsonObject().get("Value").getAsString()) : -1;
                if (name.equals("1_" + (p.id * 10 + 1))) {
                    pack = value - Catalogue.packValueId(p, 0);
                } else if (p.combo != null && name.equals("2_" + (p.id * 10 + 2))) {
                    combo = value - Catalogue.comboValueId(p, 0);
                }
            }
        }
        if (pack < 0 || pack >= p.packs.size()) return fail("9999", "Lütfen bir paket seçiniz.");
        if (p.combo != null && (combo < 0 || combo >= p.combo.values.size())) {
            return fail("9999", "Lütfen bir " + p.combo.name.toLowerCase() + " seçiniz.");
        }
        int packIndex = pack, comboIndex = combo;
        State.CartLine line = State.first(c.cart, l -> l.productId == p.id && l.pack == packIndex && l.combo == comboIndex);
        int size = p.packs.get(pack).size;
        int total = qty + (line == null ? 0 : line.qty);
        if (total * size > p.stock) return fail("9903", "Stokta yeterli ürün yok. Bu paketten en fazla " + p.stock / size + " adet alabilirsiniz.");
        if (line == null) {
            line = newLine(c, p);
            line.pack = pack;
            line.combo = combo;
        }
        line.qty = total;
        return ok("1901", "Ürün sepete eklendi.", "Ürün sepete eklendi.");
    }

    private State.CartLine newLine(State.Customer c, State.Product p) {
        State.CartLine line = new State.CartLine();
        line.id = st.nextCartLineId++;
        line.productId = p.id;
        c.cart.add(line);
        return line;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Reply addGroup(State.Customer c, State.Product p, JsonObject body) {
        Map<Integer, Integer> chosen = new TreeMap<>();
        JsonElement subs = body.get("SubgroupProducts");
        if (subs != null && subs.isJsonArray()) {
            for (JsonElement e : subs.getAsJsonArray()) {
                int id = e.getAsJsonObject().get("Id").getAsInt();
                int q = e.getAsJsonObject().get("Quantity").getAsInt();
                if (subPosition(p, id) == null || q < 0) return fail("9999", "Geçersiz grup ürünü: " + id);
                if (q > 0) {
                    chosen.merge(id, q, Integer::sum);
                }
            }
        }
        int[] sums = new int[p.groups.size()];
        for (Map.Entry<Integer, Integer> e : chosen.entrySet()) {
            int[] pos = subPosition(p, e.getKey());
            State.Product item = st.product(p.groups.get(pos[0]).items.get(pos[1]));
            if (item.stock < e.getValue()) return fail("9903", item.name + " için stokta yalnızca " + item.stock + " adet var.");
            sums[pos[0]] += e.getValue();
        }
        if (p.giftSet()) {
            int gifts = (int) Math.floor(p.giftPct / 100.0 * sums[0]);
            if (sums[0] == 0 || sums[1] != gifts) return fail("9999", "Hediye ürünlerden toplam " + gifts + " adet seçmelisiniz.");
        } else {
            for (int g = 0; g < sums.length; g++) {
                if (sums[g] != p.groups.get(g).max) {
                    return fail("9999", p.groups.get(g).name + " grubundan toplam " + p.groups.get(g).max + " adet ürün seçmelisiniz.");
                }
            }
        }
        State.CartLine same = p.giftSet() ? null : State.first(c.cart, l -> l.productId == p.id && sameSubs(l, chosen));
        if (same != null) {
            same.qty++;
        } else {
            State.CartLine line = newLine(c, p);
            line.qty = 1;
            chosen.forEach((id, q) -> line.subs.add(new int[]{id, q}));
        }
        return ok("1901", "Ürün sepete eklendi.", "Ürün sepete eklendi.");
    }

    private static boolean sameSubs(State.CartLine l, Map<Integer, Integer> chosen) {
        return l.subs.size() == chosen.size() && l.subs.stream().allMatch(s -> Integer.valueOf(s[1]).equals(chosen.get(s[0])));
    }

    private State.CartLine line(State.Customer c, int id) { return State.first(c.cart, l -> l.id == id); }

    private Reply update(Req r) {
        return with(r, c -> {
            JsonElement items = r.body.get("cartItems");
            if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) return fail("9999", "Güncellenecek ürün yok.");
            Map<State.CartLine, Integer> changes = new LinkedHashMap<>();
            for (JsonElement e : items.getAsJsonArray()) {
                State.CartLine l = line(c, e.getAsJsonObject().get("Id").getAsInt());
                int qty = e.getAsJsonObject().get("Quantity").getAsInt();
                if (l == null) return fail("9902", "Ürün sepetinizde bulunamadı.");
                State.Product p = st.product(l.productId);
                if (qty < 1) return fail("9903", "Miktar en az 1 olmalıdır.");
                if (p.giftSet() && qty != l.qty) return fail("9903", "Hediye setinin miktarı değiştirilemez.");
                int old = l.qty;
                l.qty = qty;
                boolean short_ = !price(l).warnings.isEmpty() && qty > old;
                l.qty = old;
                if (short_) return fail("9903", "Stokta yeterli ürün yok: " + p.name);
                changes.put(l, qty);
            }
            changes.forEach((l, q) -> l.qty = q);
            return ok("1902", "Sepetiniz güncellendi.", cartJson(c));
        });
    }

    private Reply delete(Req r) {
        return with(r, c -> {
            State.CartLine l = line(c, Integer.parseInt(r.g(1)));
            if (l == null) return fail("5900", "Ürün sepetinizde bulunamadı.");
            c.cart.remove(l);
            return ok("1902", "Ürün sepetinizden çıkarıldı.", cartJson(c));
        });
    }

    private Reply applyCoupon(Req r) {
        return with(r, c -> {
            String code = r.s("CouponCode").trim();
            State.Coupon k = st.coupon(code);
            if (k == null) return fail("9999", "Kupon kodu geçersiz.");
            if (st.expired(k)) return fail("9999", "Bu kupon kodunun süresi dolmuş.");
            if (c.coupons.stream().anyMatch(x -> x.equalsIgnoreCase(k.code))) return fail("9999", "Bu kupon kodu zaten uygulandı.");
            if (!c.coupons.isEmpty()) return fail("9999", "Bu kupon kodu diğer kupon kodları ile birlikte kullanılamaz.");
            if (k.once && c.usedCoupons.contains(k.code)) return fail("9999", "Bu kuponu daha önce kullandınız.");
            if (totals(c).subTotal < k.min) return fail("9999", "Bu kupon " + tl(k.min) + " ve üzeri alışverişlerde geçerlidir.");
            c.coupons.add(k.code);
            return ok("1900", "Kupon uygulandı.", cartJson(c));
        });
    }

    private Reply removeCoupon(Req r) {
        return with(r, c -> {
            String code = r.g(1).trim();
            if (!c.coupons.removeIf(x -> x.equalsIgnoreCase(code))) return fail("9999", "Kupon kodu sepetinizde bulunamadı.");
            return ok("1900", "Kupon kaldırıldı.", cartJson(c));
        });
    }

    // ------------------------------------------------------------------ checkout

    private Reply saveAddresses(Req r) {
        return with(r, c -> {
            State.Address billing = st.address(c, r.s("BillingAddressGuid"));
            State.Address shipping = st.address(c, r.s("ShippingAddressGuid"));
            if (billing == null || !billing.IsBillingAddress) return fail("5300", "Fatura adresi bulunamadı.");
            if (shipping == null) return fail("5300", "Teslimat adresi bulunamadı.");
            c.checkout = new State.Checkout();
            c.checkout.billing = billing.Guid;
            c.checkout.shipping = shipping.Guid;
            return ok("1302", "", 1);
        });
    }

    /** Shipping methods for the chosen delivery address (the pick-up one only in its own province). */
    List<State.ShippingMethod> availableMethods(State.Customer c) {
        State.Address a = c.checkout.shipping == null ? null : st.address(c, c.checkout.shipping);
        return st.shippingMethods.stream().filter(s -> a != null && (s.province == 0 || s.province == a.StateProvinceId)).collect(Collectors.toList());
    }

    private Reply shippingMethods(Req r) {
        return with(r, c -> {
            if (c.cart.isEmpty()) return fail("9900", "Sepetiniz boş.");
            if (c.checkout.shipping == null) return fail("5300", "Lütfen önce teslimat adresi seçiniz.");
            Totals t = totals(c);
            double vendorFees = t.vendorShipping.values().stream().mapToDouble(Double::doubleValue).sum();
            List<Object> methods = list(availableMethods(c), s -> m("ShippingRateComputationMethodSystemName", s.sys, "Rate", r2(s.fee + vendorFees),
                    "Name", s.name, "Description", s.desc + (vendorFees > 0 ? " (satıcı kargo ücretleri dahil)" : ""), "Fee", tl(s.fee + vendorFees)));
            List<String> warnings = t.byVendor.size() < 2 ? List.of()
                    : List.of("Siparişiniz " + t.byVendor.size() + " farklı satıcıdan ayrı ayrı gönderilecektir.");
            return ok("1000", "", m("ShippingMethods", methods, "NotifyCustomerAboutShippingFromMultipleLocations", t.byVendor.size() > 1,
                    "Warnings", warnings));
        });
    }

    private Reply saveShippingOption(Req r) {
        return with(r, c -> {
            State.ShippingMethod s = st.shippingMethod(r.s("ShippingMethodSystemName"), r.s("ShippingOptionName"));
            if (s == null || !availableMethods(c).contains(s)) return fail("9999", "Kargo seçeneği geçersiz.");
            c.checkout.shipSys = s.sys;
            c.checkout.shipName = s.name;
            return ok("1000", "", 1);
        });
    }

    /** Payment methods for a billing country (the path id, or the chosen billing address's country). */
    List<State.PaymentMethod> availablePayments(State.Customer c, int countryId) {
        if (countryId <= 0 && c.checkout.billing != null && st.address(c, c.checkout.billing) != null) {
            countryId = st.address(c, c.checkout.billing).CountryId;
        }
        int country = countryId;
        return st.paymentMethods.stream().filter(p -> country > 0 && (p.country == 0 || p.country == country)).collect(Collectors.toList());
    }

    private Reply paymentMethods(Req r) {
        return with(r, c -> {
            List<State.PaymentMethod> methods = availablePayments(c, Integer.parseInt(r.g(1)));
            if (methods.isEmpty()) return fail("7700", "Fatura adresinizin ülkesi bulunamadı.");
            StringBuilder banks = new StringBuilder("<p>Sipariş numaranızı açıklamaya yazarak aşağıdaki hesaplardan birine ödeme yapınız. "
                    + "Ödemenizi " + Orders.TRANSFER_MINUTES / 60 + " saat içinde yapmazsanız siparişiniz iptal edilir.</p>");
            st.banks.forEach(b -> banks.append("<p><b>").append(b.BankName).append("</b><br />").append(b.BranchName)
                    .append("<br />IBAN: ").append(b.IbanNumber).append("</p>"));
            List<Object> list = list(methods, p -> m("PaymentMethodSystemName", p.sys, "Name", p.name,
                    "Description", p.sys.equals("Payments.CheckMoneyOrder") ? banks.toString() : p.desc == null ? "" : p.desc,
                    "Fee", p.fee > 0 ? tl(p.fee) : "", "LogoUrl", st.pic("odeme-" + State.slug(p.name)), "PlatformId", 4));
            String points = c.points >= 1 ? (int) c.points + " puanınızı kullanın (" + tl(Math.floor(c.points) * POINT_VALUE) + ")"
                    : "Kullanılabilir puanınız bulunmamaktadır.";
            return ok("1000", "", m("RewardPointsMessage", points, "PaymentMethods", list));
        });
    }

    private Reply savePaymentMethod(Req r) {
        return with(r, c -> {
            State.PaymentMethod p = st.paymentMethod(r.s("PaymentMethodSystemName"));
            if (p == null || !availablePayments(c, 0).contains(p)) return fail("9999", "Ödeme yöntemi geçersiz.");
            c.checkout.pay = p.sys;
            c.checkout.usePoints = r.b("UseRewardPoints");
            return ok("1000", "", orderTotalsJson(c));
        });
    }
}
