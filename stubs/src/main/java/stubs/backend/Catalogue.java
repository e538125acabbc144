// Stand-in for the shop's REST backend: catalogue endpoints of the stub server (home, categories, products, admin).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import static stubs.backend.StubBackend.Reply;
import static stubs.backend.StubBackend.Req;
import static stubs.backend.StubBackend.fail;
import static stubs.backend.StubBackend.list;
import static stubs.backend.StubBackend.m;
import static stubs.backend.StubBackend.ok;
import static stubs.backend.StubBackend.page;
import static stubs.backend.StubBackend.plain;
import static stubs.backend.StubBackend.tl;

/**
 * Stand-in for the shop's backend: app links, home slider and campaigns, categories, manufacturers,
 * brands, product lists, search, detail, vendors, back-in-stock subscriptions, geography
 * and the admin product screens. Also builds the product JSON used by the cart and orders.
 *
 * Ids derived from a product id p: package attribute mapping p*10+1 with values p*100+1.., second (combination)
 * attribute mapping p*10+2 with values p*100+51.., subgroup items p*1000+(group+1)*100+1...
 */
final class Catalogue {
    static final int MAX_SUBSCRIPTIONS = 2;
    private static final String[] PACK_NAMES = {"", "Adet", "Paket", "Koli", "Palet"};

    private final State st;

    Catalogue(State st) { this.st = st; }

    void register(StubBackend r) {
        r.on("POST", "AppLink", this::appLink);
        r.on("GET", "BannerAndSlider/(.+)", this::slider);
        r.on("GET", "(4/)?SaleCampaign/All/ByCategory", this::campaignsByCategory);
        r.on("GET", "SaleCampaign/All", this::campaigns);
        r.on("GET", "Category", this::categories);
        r.on("GET", "Manufacturer/All", this::manufacturers);
        r.on("GET", "Firm/All", q -> ok("1000", "", firms()));
        r.on("GET", "([^/]+)/Products", this::productList);
        r.on("GET", "Product/All", this::search);
        r.on("GET", "Product/([^/]+)/Detail", this::detail);
        r.on("GET", "Product/([^/]+)/Vendors", this::vendors);
        r.on("GET", "Product/([^/]+)/Subscribe", this::subscribe);
        r.on("GET", "Product/([^/]+)/Unsubscribe", this::unsubscribe);
        r.on("GET", "Country/All", q -> ok("1700", "", places(st.countries)));
        r.on("GET", "StateProvince", q -> placesBelow(1, q.qi("countryId", 0), "8800", "Ülke bulunamadı."));
        r.on("GET", "County", q -> placesBelow(2, q.qi("stateProvinceId", 0), "8800", "İl bulunamadı."));
        r.on("GET", "District", q -> placesBelow(3, q.qi("countyId", 0), "8800", "İlçe bulunamadı."));
        r.on("GET", "Admin/Product/Properties", this::adminProperties);
        r.on("GET", "Admin/Product/(.+)", this::adminLookup);
        r.on("POST", "Admin/Product", this::adminAdd);
    }

    // ------------------------------------------------------------------ prices and product JSON

    /** Price of one piece; a gift set starts at its cheapest paid item. */
    double unitPrice(State.Product p) {
        return p.giftSet() ? p.groups.get(0).items.stream().mapToDouble(id -> st.product(id).price).min().orElse(0) : p.price;
    }

    static double factor(State.Product p, int combo) {
        return p.combo != null && combo >= 0 && combo < p.combo.values.size() ? p.combo.values.get(combo).factor : 1.0;
    }

    boolean outOfStock(State.Product p) { return p.stock <= 0; }

    String picture(State.Product p) { return st.pic(p.pics.isEmpty() ? "urun-" + p.id : p.pics.get(0)); }

    String uri(State.Product p) { return "/tr/urun/" + State.slug(p.name) + "-" + p.id; }

    Map<String, Object> manufacturerJson(State.Manufacturer mf) {
        return m("Id", mf.id, "Guid", State.guid(State.MANUFACTURER, mf.id), "Name", mf.name,
                "ThumbPictureUrl", st.pic("uretici-" + mf.id), "Description", mf.desc);
    }

    Map<String, Object> overview(State.Product p, State.Customer c) {
        double price = unitPrice(p);
        boolean old = p.old != null && p.old > price;
        return m("Guid", State.guid(State.PRODUCT, p.id), "Name", p.name, "ShortDescription", st.category(p.cat) == null ? "" : st.category(p.cat).name,
                "HidePrices", false, "Price", plain(price), "PriceDisplay", tl(price),
                "OldPrice", old ? plain(p.old) : null, "OldPriceDisplay", old ? tl(p.old) : null,
                "PriceWithDiscount", old ? plain(price) : null, "PriceWithDiscountDisplay", old ? tl(price) : null,
                "ThumbPictureUrl", picture(p), "IsFavorite", c != null && c.wishlist.contains(p.id),
                "Manufacturers", list(p.mans, id -> manufacturerJson(st.manufacturer(id))), "IsOutOfStock", outOfStock(p));
    }

    Map<String, Object> detailJson(State.Product p, State.Customer c) {
        Map<String, Object> d = overview(p, c);
        List<Object> ribbons = new ArrayList<>();
        if (p.ribbon != null) {
            ribbons.add(m("Id", p.id, "ProductId", p.id, "ProductRibbonId", 1, "Enabled", true, "Text", p.ribbon.text,
                    "Position", p.ribbon.pos, "RibbonPictureUrl", st.pic("serit-" + State.slug(p.ribbon.text))));
        }
        List<Object> subgroups = new ArrayList<>();
        for (int g = 0; g < p.groups.size(); g++) {
            State.Subgroup sg = p.groups.get(g);
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < sg.items.size(); i++) {
                State.Product item = st.product(sg.items.get(i));
                items.add(m("Id", subItemId(p, g, i), "ProductId", item.id, "ProductGuid", State.guid(State.PRODUCT, item.id),
                        "Name", item.name + (!p.giftSet() ? "" : g == 0 ? " (" + tl(item.price) + ")" : " (Hediye)"), "ProductSeName", State.slug(item.name),
                        "StockQuantity", item.stock, "HasManagedStock", true));
            }
            subgroups.add(m("Id", p.id * 100 + g + 1, "Name", sg.name, "MaxQuantity", sg.max,
                    "PictureUrl", st.pic("grup-" + (g + 1)), "SubgroupProducts", items));
        }
        State.Campaign campaign = State.first(st.campaigns, k -> k.type == 1 && !k.members && st.active(k) && st.campaignProducts(k).contains(p.id));
        int palette = p.packs.stream().filter(k -> "Palet".equals(k.name)).mapToInt(k -> k.size).findFirst().orElse(0);
        State.Vendor v = st.vendor(p.vendor);
        d.putAll(m("PictureUrl", list(p.pics, st::pic), "ThreeDPicture", "", "BackorderModeId", 0, "AllowBackInStockSubscriptions", true,
                "Height", p.height, "Length", p.length, "Width", p.width, "Weight", p.weight, "Tags", p.tags,
                
                "RelatedProducts", list(p.related, id -> overview(st.product(id), c)),
                "Specifications", list(p.specs, id -> m("Id", id, "Name", st.specGroupOf(id).name, "Value", st.specValue(id).name)),
                "Attributes", attributes(p),
                "DeliveryDate", "1-3 iş günü", "Uri", uri(p), "SaleCampaign", campaign == null ? null : campaignJson(campaign),
                "Sku", p.sku, "ProductRibbons", ribbons, "HasCombinationWithDifferentPrice", p.combo != null && !p.grouped(),
                "IsFreeShipping", false, "QuantityPerPalette", palette, "ItemPerPalletForExport", p.perPallet, "IsTaxExempt", false,
                "CombinationAttributeItems", combinations(p), "IsSubscribedToBackInStock", c != null && c.subscriptions.contains(p.id),
                "HasSubgroups", p.grouped(), "Subgroups", subgroups, "FullDescription", p.desc == null ? "<p>" + p.name + "</p>" : p.desc,
                "IsGiftSetProduct", p.giftSet(), "PercentageForGiftSet", p.giftPct, "PalletLength", p.palletLength,
                "HasExpiryDate", p.expiry, "VendorId", v.id, "VendorName", v.name));
        return d;
    }

    static int packValueId(State.Product p, int i) { return p.id * 100 + i + 1; }

    static int comboValueId(State.Product p, int i) { return p.id * 100 + 51 + i; }

    static int subItemId(State.Product p, int group, int i) { return p.id * 1000 + (group + 1) * 100 + i + 1; }

    private List<Object> attributes(State.Product p) {
        List<Object> list = new ArrayList<>();
        if (p.grouped() || p.packs.isEmpty()) return list;
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < p.packs.size(); i++) {
            State.Pack pack = p.packs.get(i);
            boolean old = p.old != null;
            values.add(m("Id", packValueId(p, i), "Name", pack.name, "ItemPerPackage", pack.size, "PerItemPriceText", tl(p.price),
                    "Price", StubBackend.r2(p.price * pack.size), "PriceText", tl(p.price * pack.size),
                    "OldPrice", old ? StubBackend.r2(p.old * pack.size) : 0.0, "OldPriceText", old ? tl(p.old * pack.size) : null,
                    "IsPreSelected", i == p.pre, "Sku", pack.sku));
        }
        list.add(m("Id", 1, "ProductAttributeMappingId", p.id * 10 + 1, "Name", "Paket", "IsRequired", true,
                "DefaultValue", "", "ProductAttributeControlType", 1, "Values", values));
        if (p.combo != null) {
            List<Object> comboValues = new ArrayList<>();
            for (int i = 0; i < p.combo.values.size(); i++) {
                State.ComboValue cv = p.combo.values.get(i);
                comboValues.add(m("Id", comboValueId(p, i), "Name", cv.name, "ItemPerPackage", 1, "PerItemPriceText", tl(p.price * cv.factor),
                        "Price", StubBackend.r2(p.price * cv.factor), "PriceText", tl(p.price * cv.factor), "OldPrice", 0.0,
                        "IsPreSelected", i == 0, "Sku", p.sku + "-" + (i + 1)));
            }
            list.add(m("Id", 2, "ProductAttributeMappingId", p.id * 10 + 2, "Name", p.combo.name, "IsRequired", true,
                    "DefaultValue", "", "ProductAttributeControlType", 1, "Values", comboValues));
        }
        return list;
    }

    private List<Object> combinations(State.Product p) {
        List<Object> list = new ArrayList<>();
        if (p.combo == null || p.grouped()) return list;
        for (int i = 0; i < p.packs.size(); i++) {
            State.Pack pack = p.packs.get(i);
            for (int j = 0; j < p.combo.values.size(); j++) {
                double unit = p.price * p.combo.values.get(j).factor;
                double old = p.old == null ? 0 : p.old * p.combo.values.get(j).factor * pack.size;
                list.add(m("ProdutAttributeId1", p.id * 10 + 1, "AttributeValueId1", packValueId(p, i), "AtttibuteValue1DisplayOrder", i,
                        "ProdutAttributeId2", p.id * 10 + 2, "AttributeValueId2", comboValueId(p, j), "AtttibuteValue2DisplayOrder", j,
                        "Sku", pack.sku + "-" + (j + 1), "ItemPerPackage", pack.size, "OldPrice", StubBackend.r2(old),
                        "OldPriceDisplay", old > 0 ? tl(old) : "", "Price", StubBackend.r2(unit * pack.size), "PriceDisplay", tl(unit * pack.size),
                        "PerItemPriceText", tl(unit), "StockQuantity", p.stock / pack.size));
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ app links, home

    private Reply appLink(Req r) {
        String[] segs = r.s("AppLink").replaceAll("/+$", "").split("/");
        if (segs.length >= 2) {
            String kind = segs[segs.length - 2];
            String key = segs[segs.length - 1];
            for (State.Campaign c : st.campaigns) {
                if (kind.equals("kampanya") && State.slug(c.name).equals(key)) {
                    return ok("1000", "", m("Action", "SaleCampaign", "Guid", State.guid(State.CAMPAIGN, c.id), "ActionDataName", c.name, "ActionDataDescription", c.desc));
                }
            }
            for (State.Category c : st.categories) {
                if (kind.equals("kategori") && State.slug(c.name).equals(key)) {
                    String action = st.children(c.id).isEmpty() ? "Category" : "CategoriesByParent";
                    return ok("1000", "", m("Action", action, "Guid", State.guid(State.CATEGORY, c.id), "ActionDataName", c.name, "ActionDataDescription", c.desc));
                }
            }
            for (State.Product p : st.products) {
                if (kind.equals("urun") && uri(p).endsWith("/" + key)) {
                    return ok("1000", "", m("Action", "Product", "Guid", State.guid(State.PRODUCT, p.id), "ActionDataName", p.name, "ActionDataDescription", ""));
                }
            }
            for (State.Order o : st.placed) {
                if (kind.equals("havale") && o.guid.equalsIgnoreCase(key)) {
                    return ok("1000", "", m("Action", "BankTransferForm", "Guid", o.guid, "ActionDataName", "#" + o.number, "ActionDataDescription", ""));
                }
            }
        }
        return fail("9999", "Bağlantı çözümlenemedi.");
    }

    private Reply slider(Req r) {
        if (!r.g(1).equals("mobile_home_page_main_slider")) return fail("9999", "Slider bulunamadı.");
        List<Object> images = list(st.slider, s -> m("Id", st.slider.indexOf(s) + 1, "Url", s.url.isEmpty() ? "" : st.page(s.url),
                "PicturePath", st.pic(s.pic), "Visible", true, "DisplayOrder", st.slider.indexOf(s), "SliderId", 1));
        return ok("1000", "", List.of(m("SystemName", r.g(1), "SliderType", 1, "DisplayOrder", 0, "SliderImages", images)));
    }

    Map<String, Object> categoryJson(State.Category c) {
        return m("Id", c.id, "Guid", State.guid(State.CATEGORY, c.id),
                "ParentCategoryGuid", c.parent == null ? "" : State.guid(State.CATEGORY, c.parent), "Name", c.name,
                "Description", c.desc, "ShowOnHomePage", c.parent == null, "PictureUrl", st.pic("kategori-" + c.id), "Order", c.id);
    }

    Map<String, Object> campaignJson(State.Campaign c) {
        long left = st.secondsLeft(c);
        boolean timer = c.endsInHours != null;
        return m("Guid", State.guid(State.CAMPAIGN, c.id), "Name", c.name, "ShortDescription", c.summary, "Description", c.desc,
                "DateDifferenceInSeconds", timer ? (int) Math.max(0, left) : 0,
                "DateUntil", timer ? java.time.LocalDateTime.now().plusSeconds(left).format(State.DATE_TIME) : null, "DiscountType", 0, "DiscountValue", 0.0,
                "DisplayOrder", c.id, "BoutiqueArea", 0, "ShowOnHomePage", true, "PictureUrl", st.pic("kampanya-" + State.slug(c.name)),
                "SeName", State.slug(c.name), "IsTimerEnabled", timer, "CampaignType", c.type,
                "ContentUri", c.content == null ? "" : st.page(c.content), "AssignedCategories", List.of(categoryJson(st.category(c.tab))));
    }

    private Reply campaignsByCategory(Req r) {
        boolean members = r.g(1) != null;
        List<Object> tabs = new ArrayList<>();
        for (State.Category root : st.children(null)) {
            List<Object> list = list(st.campaigns.stream().filter(c -> c.tab == root.id && st.active(c) && (members || !c.members))
                    .collect(Collectors.toList()), this::campaignJson);
            if (!list.isEmpty()) tabs.add(m("Category", categoryJson(root), "SaleCampaigns", list));
        }
        return ok("1000", "", tabs);
    }

    private Reply campaigns(Req r) {
        List<Object> list = list(st.campaigns.stream().filter(c -> st.active(c) && !c.members).collect(Collectors.toList()), this::campaignJson);
        return ok("1000", "", page(list, r.qi("pageIndex", 0), r.qi("pageSize", 0)));
    }

    // ------------------------------------------------------------------ categories, manufacturers, brands

    private Reply categories(Req r) {
        Integer parent = null;
        if (!r.q("parentGuid").isEmpty()) {
            State.Category c = st.categoryByGuid(r.q("parentGuid"));
            if (c == null) return fail("5400", "Kategori bulunamadı.");
            parent = c.id;
        }
        List<Object> list = list(st.children(parent), this::categoryJson);
        // a leaf with products answers "no subcategory" (the app then lists its products); an empty one an empty list
        int id = parent == null ? 0 : parent;
        if (list.isEmpty() && st.products.stream().anyMatch(p -> p.cat == id)) return fail("5401", "Alt kategori bulunamadı.");
        return ok("1400", "", page(list, r.qi("pageIndex", 0), r.qi("pageSize", 0)));
    }

    private Reply manufacturers(Req r) {
        return ok("1600", "", page(list(st.manufacturers, this::manufacturerJson), r.qi("pageIndex", 0), r.qi("pageSize", 0)));
    }

    private static List<Object> named(List<State.Named> values) { return list(values, v -> m("Id", v.id, "Name", v.name)); }

    private List<Object> firms() { return named(st.specGroup("Üretici").values); }

    // ------------------------------------------------------------------ product list, search

    private static Set<Integer> ints(String csv) {
        Set<Integer> set = new LinkedHashSet<>();
        for (String s : csv.split(",")) {
            try {
                set.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException ignored) {
                // empty or foreign entries are skipped
            }
        }
        return set;
    }

    /** Name, tags and manufacturers contain every word, or the keyword is one of the product's barcodes. */
    boolean matches(State.Product p, String keyword) {
        String kw = keyword.trim();
        if (kw.isEmpty()) return true;
        if (kw.equals(p.sku) || p.packs.stream().anyMatch(pk -> kw.equals(pk.sku))) return true;
        StringBuilder text = new StringBuilder(p.name).append(' ').append(String.join(" ", p.tags));
        p.mans.forEach(id -> text.append(' ').append(st.manufacturer(id).name));
        String hay = State.lower(text.toString());
        return Arrays.stream(State.lower(kw).split("\\s+")).allMatch(hay::contains);
    }

    private int soldUnits(State.Product p) {
        return p.sold + st.placed.stream().flatMap(o -> o.lines.stream()).filter(l -> l.productId == p.id).mapToInt(l -> l.qty).sum();
    }

    private void sort(List<State.Product> list, int sortBy) {
        Collator tr = Collator.getInstance(new Locale("tr", "TR"));
        Comparator<State.Product> byName = (a, b) -> tr.compare(a.name, b.name);
        Comparator<State.Product> byPrice = Comparator.comparingDouble(this::unitPrice);
        switch (sortBy) {
            case 5: list.sort(byName); break;
            case 6: list.sort(byName.reversed()); break;
            case 10: list.sort(byPrice); break;
            case 11: list.sort(byPrice.reversed()); break;
            case 15: list.sort(Comparator.comparingInt((State.Product p) -> p.id).reversed()); break;
            case 25: list.sort(Comparator.comparingInt(this::soldUnits).reversed()); break;
            default: list.sort(Comparator.comparingInt(p -> p.id));
        }
    }

    private Reply productList(Req r) {
        State.Customer c = st.customer(r.headerGuid, r.g(1));
        List<State.Product> base = new ArrayList<>();
        Set<Integer> inCampaign = null;
        if (!r.q("campaignGuid").isEmpty()) {
            State.Campaign k = st.campaignByGuid(r.q("campaignGuid"));
            inCampaign = k == null || !st.active(k) || k.type != 1 || (k.members && c == null) ? Set.of() : st.campaignProducts(k);
        }
        // categories: a listed category that is an ancestor of another listed one is the screen's own; the narrower wins
        Set<Integer> catIds = ints(r.q("categoryIds"));
        Set<Integer> cats = new LinkedHashSet<>();
        for (int id : catIds) {
            Set<Integer> tree = st.subtree(id);
            if (catIds.stream().noneMatch(other -> other != id && tree.contains(other))) cats.addAll(tree);
        }
        Set<Integer> mans = ints(r.q("manufacturerIds"));
        Map<Integer, Set<Integer>> specsByGroup = new LinkedHashMap<>();
        for (int id : ints(r.q("filterSpecIds"))) {
            State.SpecGroup g = st.specGroupOf(id);
            specsByGroup.computeIfAbsent(g == null ? -1 : g.id, k -> new LinkedHashSet<>()).add(id);
        }
        for (State.Product p : st.products) {
            boolean ok = matches(p, r.q("keyword")) && (inCampaign == null || inCampaign.contains(p.id))
                    && (catIds.isEmpty() || cats.contains(p.cat))
                    && (mans.isEmpty() || p.mans.stream().anyMatch(mans::contains));
            ok = ok && specsByGroup.values().stream().allMatch(values -> p.specs.stream().anyMatch(values::contains));
            if (ok) base.add(p);
        }
        sort(base, r.qi("sortBy", 0));
        // filter lists are built from the whole result
        Map<Integer, Set<Integer>> specFacets = new LinkedHashMap<>();
        Set<Integer> catFacets = new TreeSet<>();
        Set<Integer> manFacets = new TreeSet<>();
        for (State.Product p : base) {
            p.specs.forEach(id -> specFacets.computeIfAbsent(st.specGroupOf(id).id, k -> new TreeSet<>()).add(id));
            if (st.category(p.cat) != null) catFacets.add(p.cat);
            manFacets.addAll(p.mans);
        }
        List<Object> specGroups = list(st.specGroups.stream().filter(g -> specFacets.containsKey(g.id)).collect(Collectors.toList()),
                g -> m("Id", g.id, "Name", g.name, "DisplayOrder", g.id, "FilterItems", list(specFacets.get(g.id),
                        id -> m("Id", id, "Guid", "", "Name", st.specValue(id).name, "DisplayOrder", id, "FilterItemType", 1))));
        List<Object> catList = list(catFacets, id -> m("Id", id, "Guid", State.guid(State.CATEGORY, id), "Name", st.category(id).name,
                "DisplayOrder", id, "FilterItemType", 2));
        List<Object> manList = list(manFacets, id -> m("Id", id, "Guid", State.guid(State.MANUFACTURER, id), "Name", st.manufacturer(id).name,
                "DisplayOrder", id, "FilterItemType", 3));
        return ok("1500", "", m("ProductOverviewList", list(page(base, r.qi("pageIndex", 0), r.qi("pageSize", 50)), p -> overview(p, c)),
                "SpecificationFilterGroupList", specGroups, "CategoryFilterList", catList, "ManufacturerFilterList", manList, "TotalCount", base.size()));
    }

    private Reply search(Req r) {
        State.Customer c = st.customer(r.headerGuid);
        List<State.Product> found = st.products.stream().filter(p -> matches(p, r.q("keyword"))).collect(Collectors.toList());
        return ok("1500", "", list(page(found, r.qi("pageIndex", 0), r.qi("pageSize", 100)), p -> overview(p, c)));
    }

    // ------------------------------------------------------------------ detail, vendors, back-in-stock

    private Reply detail(Req r) {
        State.Product p = st.productByGuid(r.g(1));
        return p == null ? fail("5500", "Ürün bulunamadı.") : ok("1500", "", detailJson(p, st.customer(r.headerGuid)));
    }

    private Reply vendors(Req r) {
        State.Product p = st.productByGuid(r.g(1));
        if (p == null) return fail("5500", "Ürün bulunamadı.");
        // the same article sold by other vendors: the products linked through "alt"
        List<State.Product> offers = st.products.stream().filter(q -> q == p || p.alt.contains(q.id) || q.alt.contains(p.id))
                .sorted(Comparator.comparingDouble(this::unitPrice)).collect(Collectors.toList());
        return ok("1500", "", list(offers, q -> m("VendorId", q.vendor, "VendorName", st.vendor(q.vendor).name, "ProductGuid", State.guid(State.PRODUCT, q.id),
                "Price", tl(unitPrice(q)), "OldPrice", q.old == null ? "" : tl(q.old), "VendorRating", st.vendor(q.vendor).rating)));
    }

    private Reply subscribe(Req r) {
        State.Customer c = st.customer(r.headerGuid);
        State.Product p = st.productByGuid(r.g(1));
        if (c == null) return fail("5000", "Lütfen giriş yapın.");
        if (p == null) return fail("5500", "Ürün bulunamadı.");
        if (c.subscriptions.contains(p.id)) return fail("51802", "Bu ürün için zaten stok bildirimi aboneliğiniz var.");
        if (!outOfStock(p)) return fail("9999", "Ürün zaten stokta.");
        if (c.subscriptions.size() >= MAX_SUBSCRIPTIONS) {
            return fail("51801", "En fazla " + MAX_SUBSCRIPTIONS + " ürün için stok bildirimi alabilirsiniz.");
        }
        c.subscriptions.add(p.id);
        return ok("1000", "", "Ürün stoğa girdiğinde size haber vereceğiz.");
    }

    private Reply unsubscribe(Req r) {
        State.Customer c = st.customer(r.headerGuid);
        State.Product p = st.productByGuid(r.g(1));
        if (c == null) return fail("5000", "Lütfen giriş yapın.");
        if (p == null || !c.subscriptions.remove(p.id)) return fail("51803", "Stok bildirimi aboneliği bulunamadı.");
        return ok("1000", "", "Stok bildirimi aboneliğiniz iptal edildi.");
    }

    // ------------------------------------------------------------------ geography

    private static List<Object> places(List<State.Place> list) { return list(list, p -> m("Name", p.name, "Id", p.id)); }

    /** The children of the place with this id at depth (1 country, 2 province, 3 county). */
    private Reply placesBelow(int depth, int id, String code, String notFound) {
        List<State.Place> level = st.countries;
        for (int d = 1; d < depth; d++) {
            level = level.stream().flatMap(p -> p.sub.stream()).collect(Collectors.toList());
        }
        State.Place parent = State.place(level, id);
        return parent == null ? fail(code, notFound) : ok("1800", "", places(parent.sub));
    }

    // ------------------------------------------------------------------ admin

    private State.Customer admin(Req r) {
        State.Customer c = st.customer(r.headerGuid);
        return c != null && c.admin ? c : null;
    }

    private Reply adminProperties(Req r) {
        if (admin(r) == null) return fail("5000", "Bu işlem için yetkiniz yok.");
        return ok("1500", "", m("Firms", firms(), "Manufacturers", list(st.manufacturers, mf -> m("Id", mf.id, "Name", mf.name)),
                "ProductLanguages", named(st.languages), "CountyOfOrigins", named(st.specGroup("Üretim Yeri").values)));
    }

    private State.Product byBarcode(String code) {
        return State.first(st.products, p -> code.equals(p.sku) || p.packs.stream().anyMatch(pk -> code.equals(pk.sku)));
    }

    private Reply adminLookup(Req r) {
        if (admin(r) == null) return fail("5000", "Bu işlem için yetkiniz yok.");
        State.Product p = byBarcode(r.g(1).trim());
        return p == null ? fail("5500", "Ürün bulunamadı.") : ok("1500", "", detailJson(p, null));
    }

    private Reply adminAdd(Req r) {
        if (admin(r) == null) return fail("5000", "Bu işlem için yetkiniz yok.");
        String name = r.s("Name").trim();
        String sku = r.s("Sku").trim();
        if (name.isEmpty() || sku.isEmpty()) return fail("9999", "Ürün adı ve barkod zorunludur.");
        if (byBarcode(sku) != null) return fail("5501", "Bu barkod ile kayıtlı bir ürün zaten var.");
        State.Named firm = st.specValue(r.i("FirmId"));
        State.Named origin = st.specValue(r.i("CountryOfOriginId"));
        if (firm == null || origin == null || st.specGroupOf(firm.id) != st.specGroup("Üretici") || st.specGroupOf(origin.id) != st.specGroup("Üretim Yeri")) {
            return fail("9999", "Lütfen firma ve üretim yeri seçiniz.");
        }
        State.Product p = new State.Product();
        for (JsonElement e : array(r, "ManufacturerIds")) {
            if (st.manufacturer(e.getAsInt()) == null) return fail("6600", "Üretici bulunamadı.");
            p.mans.add(e.getAsInt());
        }
        List<String> langs = new ArrayList<>();
        array(r, "ProductLanguageIds").forEach(e -> st.languages.stream().filter(l -> l.id == e.getAsInt()).forEach(l -> langs.add(l.name)));
        if (p.mans.isEmpty() || langs.isEmpty()) return fail("9999", "En az bir üretici ve bir etiket dili seçiniz.");
        State.Pack[] packs = new State.Pack[PACK_NAMES.length];
        for (JsonElement e : array(r, "ProductCombinations")) {
            int kind = e.getAsJsonObject().get("PredefinedProductAttributeValueId").getAsInt();
            int size = e.getAsJsonObject().get("ItemPerPackage").getAsInt();
            String packSku = e.getAsJsonObject().has("Sku") ? e.getAsJsonObject().get("Sku").getAsString().trim() : "";
            if (kind < 1 || kind > 4 || size <= 0) return fail("9999", "Geçersiz birim bilgisi.");
            if (!packSku.isEmpty() && !packSku.equals(sku) && byBarcode(packSku) != null) {
                return fail("5501", packSku + " barkodu başka bir ürüne ait.");
            }
            packs[kind] = new State.Pack();
            packs[kind].name = PACK_NAMES[kind];
            packs[kind].size = size;
            packs[kind].sku = packSku.isEmpty() ? sku + "-" + kind : packSku;
        }
        Arrays.stream(packs).filter(Objects::nonNull).forEach(p.packs::add);
        if (p.packs.isEmpty()) return fail("9999", "En az bir birim giriniz.");
        String langText = String.join(", ", langs);
        State.SpecGroup langGroup = st.specGroup("Etiket Yazı Dili");
        State.Named langValue = State.first(langGroup.values, v -> v.name.equals(langText));
        if (langValue == null) {
            langValue = new State.Named(langGroup.values.stream().mapToInt(v -> v.id).max().orElse(300) + 1, langText);
            langGroup.values.add(langValue);
        }
        p.id = st.products.stream().mapToInt(q -> q.id).max().orElse(0) + 1;
        p.name = name;
        p.sku = sku;
        p.vendor = st.vendors.get(0).id;
        p.specs.addAll(List.of(firm.id, origin.id, langValue.id));
        p.weight = r.d("Weight");
        p.width = r.d("Width");
        p.height = r.d("Height");
        p.length = r.d("Length");
        p.palletLength = r.d("PalletLength");
        p.perPallet = r.i("ItemPerPalletForExport");
        p.expiry = r.b("HasExpiryDate");
        p.desc = "<p>" + name + " (fiyatlandırma bekleniyor)</p>";
        st.products.add(p);
        return ok("1500", "Ürün kaydedildi.", "Ürün kaydedildi: " + State.guid(State.PRODUCT, p.id));
    }

    private static JsonArray array(Req r, String key) {
        JsonElement e = r.body.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
