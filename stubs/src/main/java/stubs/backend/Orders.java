// Stand-in for the shop's REST backend: order, bank-transfer (Havale/EFT) notice and coupon endpoints of the stub server.
package stubs.backend;

import com.google.gson.JsonElement;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import static stubs.backend.StubBackend.Reply;
import static stubs.backend.StubBackend.Req;
import static stubs.backend.StubBackend.dot;
import static stubs.backend.StubBackend.fail;
import static stubs.backend.StubBackend.list;
import static stubs.backend.StubBackend.m;
import static stubs.backend.StubBackend.ok;
import static stubs.backend.StubBackend.r2;
import static stubs.backend.StubBackend.tl;

/**
 * Stand-in for the shop's backend: placing an order from the cart and the checkout choices, order history and
 * details, bank-transfer notices and the customer's coupons. Seeded past orders are built
 * here with the same code. A bank-transfer order waits {@value #TRANSFER_MINUTES} minutes for its notice, then it is
 * cancelled.
 */
final class Orders {
    static final int TRANSFER_MINUTES = 1440;
    private static final String HAVALE = "Payments.CheckMoneyOrder";

    private final State st;
    private final Catalogue cat;
    private final Cart cart;

    Orders(State st, Catalogue cat, Cart cart) {
        this.st = st;
        this.cat = cat;
        this.cart = cart;
        for (State.SeedOrder so : st.orders) {
            seed(so);
        }
    }

    void register(StubBackend r) {
        r.on("POST", "Customer/Orders/New", this::place);
        r.on("GET", "Customer/Orders/All/Overview", this::history);
        r.on("GET", "Customer/Orders/([^/]+)/Details", this::details);
        r.on("GET", "Customer/([^/]+)/ApplicationForm(?:/([^/]+))?", this::transferForm);
        r.on("POST", "Customer/([^/]+)/ApplicationForm", this::sendNotice);
        r.on("GET", "Customer/([^/]*)/Coupons", this::coupons);
    }

    // ------------------------------------------------------------------ creating orders

    /** Turns the customer's cart and checkout choices into an order (no checks here). */
    private State.Order create(State.Customer c, String paySys, LocalDateTime when) {
        Cart.Totals t = cart.totals(c);
        State.Order o = new State.Order();
        o.guid = UUID.randomUUID().toString();
        o.number = String.valueOf(100001 + st.placed.size());
        o.customerId = c.id;
        o.created = when;
        o.pay = paySys;
        o.payName = st.paymentMethod(paySys).name;
        o.shipName = t.method == null ? "Standart Kargo" : t.method.name;
        o.billing = st.address(c, c.checkout.billing);
        o.shipping = st.address(c, c.checkout.shipping);
        o.status = HAVALE.equals(paySys) ? 10 : 20;
        o.shipStatus = 20;
        for (Cart.Priced x : t.lines) {
            State.OrderLine l = new State.OrderLine();
            l.productId = x.p.id;
            l.vendorId = x.vendor.id;
            l.qty = x.line.qty;
            l.name = x.p.name;
            l.pic = cat.picture(x.p);
            l.attributes = x.attributes;
            l.unitPrice = x.unit;
            l.subTotal = x.subTotal;
            o.lines.add(l);
            if (x.p.grouped()) {
                for (int[] sub : x.line.subs) {
                    int[] pos = Cart.subPosition(x.p, sub[0]);
                    st.product(x.p.groups.get(pos[0]).items.get(pos[1])).stock -= sub[1] * x.line.qty;
                }
            } else {
                x.p.stock -= x.p.packs.get(x.line.pack).size * x.line.qty;
            }
        }
        o.vendorShipping.putAll(t.vendorShipping);
        o.subTotal = t.subTotal;
        o.subDiscount = t.subDiscount;
        o.orderDiscount = t.orderDiscount;
        o.rewardAmount = t.rewardAmount;
        o.shippingTotal = t.shipping;
        o.payFee = t.payFee;
        o.total = t.total;
        o.redeemedPoints = t.redeemedPoints;
        o.earnedPoints = t.earnedPoints;
        o.coupon = t.coupon == null ? null : t.coupon.code;
        c.points += t.earnedPoints - t.redeemedPoints;
        if (t.coupon != null) {
            c.usedCoupons.add(t.coupon.code);
        }
        c.cart.clear();
        c.coupons.clear();
        State.Checkout kept = new State.Checkout();
        kept.billing = c.checkout.billing;
        kept.shipping = c.checkout.shipping;
        c.checkout = kept;
        st.placed.add(o);
        return o;
    }

    /** A seeded past order: a cart filled from the seed lines, placed at the seed date, then given its seed status. */
    private void seed(State.SeedOrder so) {
        State.Customer c = st.customerById(so.customer);
        for (int[] l : so.lines) {
            State.CartLine line = new State.CartLine();
            line.id = st.nextCartLineId++;
            line.productId = l[0];
            line.pack = l[1];
            line.qty = l[2];
            c.cart.add(line);
        }
        c.checkout.billing = c.addresses.stream().filter(a -> a.IsBillingAddress).findFirst().map(a -> a.Guid).orElse(null);
        c.checkout.shipping = c.addresses.get(c.addresses.size() - 1).Guid;
        State.ShippingMethod method = State.first(st.shippingMethods, s -> s.name.equals(so.method));
        c.checkout.shipSys = method.sys;
        c.checkout.shipName = method.name;
        c.checkout.pay = so.pay;
        double points = c.points;
        State.Order o = create(c, so.pay, st.started.minusDays(so.daysAgo));
        c.points = points;
        c.checkout = new State.Checkout();
        o.status = so.status;
        o.shipStatus = so.ship;
        o.tracking = so.tracking;
    }

    private Reply place(Req r) {
        State.Customer c = st.customer(r.headerGuid);
        if (c == null) return fail("5000", "Lütfen giriş yapın.");
        Cart.Totals t = cart.totals(c);
        String paySys = r.s("PaymentMethodSystemName").isEmpty() ? c.checkout.pay : r.s("PaymentMethodSystemName");
        State.PaymentMethod pay = paySys == null ? null : st.paymentMethod(paySys);
        if (t.lines.isEmpty()) return fail("9900", "Sepetiniz boş.");
        if (t.belowMinimum) return fail("9999", "Minimum sipariş tutarı " + tl(Cart.MIN_ORDER) + ".");
        if (t.lines.stream().anyMatch(x -> !x.warnings.isEmpty())) return fail("9999", "Sepetinizdeki bazı ürünler için yeterli stok yok.");
        if (c.checkout.billing == null || st.address(c, c.checkout.billing) == null || st.address(c, c.checkout.shipping) == null) {
            return fail("5300", "Lütfen fatura ve teslimat adresinizi seçiniz.");
        }
        if (t.method == null || !cart.availableMethods(c).contains(t.method)) return fail("9999", "Lütfen bir kargo seçeneği seçiniz.");
        if (pay == null || !cart.availablePayments(c, 0).contains(pay)) return fail("9999", "Lütfen bir ödeme yöntemi seçiniz.");
        if (pay.sys.equals("Payments.ThreeDPos")) return fail("9999", "Kredi kartı ödemeleri ödeme sayfası üzerinden alınır.");
        c.checkout.pay = pay.sys;
        State.Order o = create(c, pay.sys, LocalDateTime.now());
        return ok("1000", "Siparişiniz alındı.", m("CustomOrderNumber", o.number, "mWarnings", new ArrayList<>(),
                "BankTransferExpiryTimeMinutes", HAVALE.equals(o.pay) ? String.valueOf(TRANSFER_MINUTES) : "",
                "OrderGuid", o.guid, "TotalPrice", o.total));
    }

    // ------------------------------------------------------------------ history and details

    /** Seconds left to send the bank-transfer notice (0 when none is expected); cancels expired orders. */
    private long transferSecondsLeft(State.Order o) {
        if (!HAVALE.equals(o.pay) || o.status != 10 || o.notified) return 0;
        long left = Duration.between(LocalDateTime.now(), o.created.plusMinutes(TRANSFER_MINUTES)).getSeconds();
        if (left <= 0) {
            o.status = 40;
        }
        return Math.max(0, left);
    }

    private static String status(State.Order o) {
        switch (o.status) {
            case 10: return HAVALE.equals(o.pay) ? (o.notified ? "Ödeme Onayı Bekleniyor" : "Ödeme Bekleniyor") : "Beklemede";
            case 20: return "Hazırlanıyor";
            case 30: return "Tamamlandı";
            default: return "İptal Edildi";
        }
    }

    private static String shipStatus(int id) { return id == 40 ? "Teslim Edildi" : id == 30 ? "Kargoya Verildi" : "Kargoya Verilmedi"; }

    private List<State.Order> ordersOf(State.Customer c) {
        List<State.Order> list = st.placed.stream().filter(o -> o.customerId == c.id)
                .sorted((a, b) -> b.created.compareTo(a.created)).collect(Collectors.toList());
        list.forEach(this::transferSecondsLeft);
        return list;
    }

    private Map<String, Object> overview(State.Order o) {
        List<Object> items = list(o.lines, l -> m("Name", l.name, "PictureUrl", l.pic));
        return m("Guid", o.guid, "CustomOrderNumber", o.number, "CreatedOn", o.created.format(State.DATE_TIME),
                "ShippingStatus", shipStatus(o.shipStatus), "OrderTotal", tl(o.total), "OrderOverviewItems", items,
                "OrderStatus", status(o), "OrderStatusId", o.status);
    }

    private Reply history(Req r) {
        State.Customer c = st.customer(r.headerGuid);
        if (c == null) return fail("5000", "Lütfen giriş yapın.");
        return ok("1000", "", list(StubBackend.page(ordersOf(c), r.qi("pageIndex", 0), r.qi("pageSize", 0)), this::overview));
    }

    private State.Order order(State.Customer c, String guid) {
        State.Order o = State.first(st.placed, x -> c != null && x.customerId == c.id && x.guid.equalsIgnoreCase(guid));
        if (o != null) transferSecondsLeft(o);
        return o;
    }

    private Reply details(Req r) {
        State.Order o = order(st.customer(r.headerGuid), r.g(1));
        if (o == null) return fail("5000", "Sipariş bulunamadı.");
        List<Object> items = new ArrayList<>();
        List<Object> subOrders = new ArrayList<>();
        double goods = o.subTotal;
        double discounts = o.subDiscount + o.orderDiscount + o.rewardAmount;
        double extraShipping = o.shippingTotal - o.vendorShipping.values().stream().mapToDouble(Double::doubleValue).sum() + o.payFee;
        int index = 0;
        for (Map.Entry<Integer, Double> e : o.vendorShipping.entrySet()) {
            State.Vendor v = st.vendor(e.getKey());
            List<Object> vendorItems = new ArrayList<>();
            double sub = 0;
            for (State.OrderLine l : o.lines) {
                if (l.vendorId == v.id) {
                    vendorItems.add(m("OrderItemGuid", o.guid + "-" + o.lines.indexOf(l), "ProductId", l.productId, "ProductName", l.name,
                            "UnitPrice", tl(l.unitPrice), "SubTotal", tl(l.subTotal), "Quantity", l.qty, "AttributeInfo", l.attributes, "PictureUrl", l.pic));
                    sub += l.subTotal;
                }
            }
            items.addAll(vendorItems);
            double discount = goods > 0 ? r2(discounts * sub / goods) : 0;
            double shipping = r2(e.getValue() + (index == 0 ? extraShipping : 0));
            double total = r2(sub - discount + shipping);
            subOrders.add(m("OrderId", Integer.parseInt(o.number) * 10 + index, "Items", vendorItems, "IsReturnRequestAllowed", o.status == 30,
                    "VendorId", v.id, "VendorName", v.name, "VendorSeName", State.slug(v.name), "OrderStatus", status(o), "OrderStatusId", o.status,
                    "ShippingStatus", shipStatus(o.shipStatus), "ShippingStatusId", o.shipStatus, "ShippingMethod", o.shipName,
                    "ShippingInclTax", shipping, "SubTotalDiscountInclTax", discount, "SubTotalInclTax", r2(sub), "Tax", r2(total * 20 / 120),
                    "OrderTotal", total, "TrackingNumber", o.tracking == null ? "" : o.tracking + "-" + (index + 1),
                    "TrackingUrl", o.tracking == null ? "" : st.page("kargo-takip-" + o.tracking + "-" + (index + 1)),
                    "RedeemedRewardPointsAmount", tl(0), "InvoiceUrl", "", "IsCustomerSubscribed", false));
            index++;
        }
        List<Object> notes = new ArrayList<>();
        notes.add(m("OrderNoteId", 1, "Note", "Siparişiniz alındı.", "CreatedOn", o.created.format(State.DATE_TIME)));
        if (o.notified) {
            notes.add(m("OrderNoteId", 2, "Note", "Havale/EFT bildirimi alındı: " + o.noticeTotal + " TL, " + o.noticeDate, "CreatedOn", o.noticeDate));
        }
        List<Object> shipments = new ArrayList<>();
        if (o.tracking != null) {
            shipments.add(m("TrackingNumber", o.tracking, "ShippedDate", o.created.plusDays(1).format(State.DATE),
                    "DeliveryDate", o.shipStatus == 40 ? o.created.plusDays(3).format(State.DATE) : null));
        }
        Map<String, Object> d = overview(o);
        d.putAll(m("IsReOrderAllowed", false, "IsReturnRequestAllowed", o.status == 30, "ShippingAddress", o.shipping, "BillingAddress", o.billing,
                "IsShippable", true, "ShippingMethod", o.shipName, "Shipments", shipments, "OrderShipping", tl(o.shippingTotal), "PickUpInStore",
                o.shipName.startsWith("Depo"), "PaymentMethod", o.payName, "PaymentMethodStatus", o.status == 10 ? "Bekleniyor" : "Ödendi",
                "OrderSubtotal", tl(o.subTotal), "OrderSubTotalDiscount", tl(o.subDiscount), "OrderTotalDiscount", tl(o.orderDiscount),
                "PaymentMethodAdditionalFee", tl(o.payFee), "CheckoutAttributeInfo", "", "PricesIncludeTax", true, "DisplayTaxShippingInfo", false,
                "Tax", tl(o.total * 20 / 120), "TaxRates", new ArrayList<>(), "DisplayTax", false, "DisplayTaxRates", false, "Items", items,
                "OrderNotes", notes, "BankTransferExpiryTimeSeconds", (double) transferSecondsLeft(o), "IsTrackingAvailable", o.tracking != null,
                "TotalReturnedOrderTotal", 0.0, "TotalReturnedOrderTotalDisplay", tl(0), "SubOrders", subOrders));
        return ok("1000", "", d);
    }

    // ------------------------------------------------------------------ bank-transfer notices

    private boolean awaitsTransfer(State.Order o) { return transferSecondsLeft(o) > 0; }

    private Map<String, Object> orderModel(State.Order o) {
        return m("OrderGuid", o.guid, "OrderNumber", o.number, "OrderTotal", dot(o.total), "OrderDate", o.created.format(State.DATE_TIME),
                "OrderStatus", status(o), "i", 0);
    }

    private Reply transferForm(Req r) {
        State.Customer c = st.customer(r.headerGuid, r.g(1));
        if (c == null) return fail("5000", "Lütfen giriş yapın.");
        List<Object> orders = new ArrayList<>();
        State.Order one = null;
        if (r.g(2) != null) {
            one = order(c, r.g(2));
            if (one == null || !awaitsTransfer(one)) return fail("9999", "Bu sipariş için ödeme bildirimi beklenmiyor.");
            orders.add(orderModel(one));
        } else {
            for (State.Order o : ordersOf(c)) {
                if (awaitsTransfer(o)) {
                    orders.add(orderModel(o));
                }
            }
        }
        return ok("1000", "", m("OrderGuid", one == null ? null : one.guid, "Approved", false,
                "CustomOrderNumber", one == null ? null : one.number, "SelectedBankId", 0,
                "TransferredTotal", one == null ? null : dot(one.total), "TransferredFullName", c.fullName(),
                "TransferredPhoneNumber", c.phone.substring(2),
                "Description", "Havale/EFT açıklamasına sipariş numaranızı yazınız.",
                "ExpiryDate", one == null ? null : one.created.plusMinutes(TRANSFER_MINUTES).format(State.DATE_TIME),
                "Banks", st.banks, "CustomerOrders", orders));
    }

    private Reply sendNotice(Req r) {
        State.Customer c = st.customer(r.headerGuid, r.g(1));
        if (c == null) return fail("5000", "Lütfen giriş yapın.");
        String guid = r.s("OrderGuid");
        JsonElement orders = r.body.get("CustomerOrders");
        if (orders != null && orders.isJsonArray() && orders.getAsJsonArray().size() > 0 && orders.getAsJsonArray().get(0).isJsonObject()
                && orders.getAsJsonArray().get(0).getAsJsonObject().has("OrderGuid")) {
            guid = orders.getAsJsonArray().get(0).getAsJsonObject().get("OrderGuid").getAsString();
        }
        State.Order o = order(c, guid);
        if (o == null || !awaitsTransfer(o)) return fail("9999", "Bu sipariş için ödeme bildirimi beklenmiyor.");
        int bank = r.i("SelectedBankId");
        if (st.banks.stream().noneMatch(b -> b.Id == bank)) return fail("9999", "Lütfen bir banka seçiniz.");
        if (r.s("TransferredFullName").isBlank()) return fail("9999", "Gönderen adı zorunludur.");
        double amount;
        try {
            amount = Double.parseDouble(r.s("TransferredTotal").replace(",", "."));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) return fail("9999", "Havale tutarı geçersiz.");
        try {
            if (LocalDate.parse(r.s("TransferredDate")).isAfter(LocalDate.now())) return fail("9999", "Havale tarihi gelecekte olamaz.");
        } catch (DateTimeParseException e) {
            return fail("9999", "Havale tarihi geçersiz.");
        }
        o.notified = true;
        o.noticeBank = bank;
        o.noticeName = r.s("TransferredFullName").trim();
        o.noticePhone = r.s("TransferredPhoneNumber");
        o.noticeTotal = dot(amount);
        o.noticeDate = r.s("TransferredDate");
        o.noticeNote = r.s("TransferredDescription");
        String warning = Math.abs(amount - o.total) >= 0.01 ? " Bildirilen tutar sipariş tutarından (" + tl(o.total) + ") farklı." : "";
        return ok("1000", "", "#" + o.number + " numaralı siparişiniz için Havale/EFT bildiriminiz alındı." + warning);
    }

    // ------------------------------------------------------------------ coupons

    private Reply coupons(Req r) {
        State.Customer c = st.customer(r.headerGuid, r.g(1));
        if (c == null) return fail("5000", "Lütfen giriş yapın.");
        List<State.Coupon> usable = st.coupons.stream().filter(k -> !st.expired(k) && !(k.once && c.usedCoupons.contains(k.code)))
                .collect(Collectors.toList());
        return ok("1000", "", list(usable, k -> m("CouponCode", k.code, "Name", k.name, "Amount", k.pct > 0 ? "%" + Math.round(k.pct) : tl(k.amount),
                "ExpiryDate", LocalDate.parse(k.expires).format(State.DATE))));
    }
}
