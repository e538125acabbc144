/*
 * Drives the admin product form end to end under Robolectric: each test launches an account, and
 * most open the form from the navigation drawer, fill it through real widgets and read back what
 * the screen and the server hold. The form field tracks the fragment's root view and is reassigned
 * whenever the fragment is replaced, after a save or a scan, so helpers such as type, text and
 * chips look into the live view. Dialogs are found through ShadowDialog, scans are played through
 * a ScanActivity built by hand, and OrdersTest.api reads the saved product straight from the
 * server.
 */
package com.zalvorix.toptantr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.vision.CameraSource;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvorix.toptantr.fragments.AdminAddProductFragment;
import com.zalvorix.toptantr.fragments.SearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/** Adding a product to the catalogue from the admin drawer item, against the stub. */
public class AdminAddProductTest extends AppTest {
    /**
     * Passed to launch and as the first argument of OrdersTest.api; openForm asserts that the
     * drawer item is visible for it, while OrdersTest.AYSE sees it hidden.
     */
    static final String MEHMET = "c1000000-0000-4000-8000-000000000002";

    /**
     * Set before each test and cleared after it, so the property does not carry over into other
     * test classes run in the same JVM.
     */
    @Before
    public void realSpinnerSelection() { System.setProperty("robolectric.useRealSpinnerSelection", "true"); }

    @After
    public void defaultSpinnerSelection() { System.clearProperty("robolectric.useRealSpinnerSelection"); }

    /**
     * Root view of the current AdminAddProductFragment, which every lookup helper searches; once
     * the fragment is replaced it must be reassigned, or lookups hit the detached old view.
     */
    View form;

    /** Launches Mehmet, opens "Ürün Ekle" from the drawer and waits for the properties in the spinners. */
    View openForm() {
        // Starting the app as MEHMET is what makes the drawer item visible; the visibility assert
        // guards the click below.
        launch(MEHMET);
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navAdminAddProduct).isVisible());
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navAdminAddProduct, 0);
        // The firm spinner's adapter is the sign that properties have loaded; reading spinner
        // items before it is set would fail.
        waitFor(() -> current() instanceof AdminAddProductFragment
                && ((Spinner) current().getView().findViewById(R.id.spinnerAddProductFirms)).getAdapter() != null);
        // Assigns the field as well as returning it, so the helpers work right after this call.
        return form = current().getView();
    }

    void type(int id, String text) { ((TextView) form.findViewById(id)).setText(text); }

    String text(int id) { return ((TextView) form.findViewById(id)).getText().toString(); }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    boolean shown(int id) { return form.findViewById(id).getVisibility() == View.VISIBLE; }

    /** Types into the language field and picks the first suggestion, as a tap on the drop-down does. */
    void pickLanguage(String typed) {
        AutoCompleteTextView language = form.findViewById(R.id.edittxtAddProductLanguage);
        language.setText(typed);
        // AutoCompleteTextView filters asynchronously, so this waits until the first suggestion
        // matches the typed prefix before opening the list.
        waitFor(() -> language.getAdapter().getCount() > 0 && language.getAdapter().getItem(0).toString().startsWith(typed));
        // setListSelection acts only on a list whose popup is showing.
        language.showDropDown();
        // The selection is set again inside the condition until it holds, since the popup list may
        // not be laid out on the first try.
        waitFor(() -> {
            language.setListSelection(0);
            return language.getListSelection() == 0;
        });
        // With the popup showing, performCompletion puts the selected item into the field and
        // calls the item-click listener, which adds a chip to layoutLanguageGroup.
        language.performCompletion();
        waitFor(() -> true);
    }

    MaterialDialog dialogShowing() {
        // Dialogs whose title contains Bekleyiniz are skipped, so callers get the dialog that
        // follows them; the latest dialog is read again after the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString().indexOf("Bekleyiniz") < 0);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens the manufacturer picker, ticks these rows and chooses. */
    void pickManufacturers(int... rows) {
        // Clicking the brands layout opens the multi-choice picker dialog.
        form.findViewById(R.id.layoutAddProductBrands).performClick();
        MaterialDialog picker = dialogShowing();
        for (int row : rows) {
            // RecyclerView binds holders only for laid-out rows, so each row's holder must exist
            // before it is clicked; each click toggles that row.
            waitFor(() -> picker.getRecyclerView().findViewHolderForAdapterPosition(row) != null);
            picker.getRecyclerView().findViewHolderForAdapterPosition(row).itemView.performClick();
        }
        // Confirms the ticked rows; with none ticked, the form shows a refusal popup and keeps the
        // picker open.
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> true);
    }

    @Test
    public void savedProductJoinsCatalogueAndIsFoundByBarcodeAndSearch() {
        openForm();
        Spinner firms = form.findViewById(R.id.spinnerAddProductFirms);
        Spinner countries = form.findViewById(R.id.spinnerAddProductCountryOfOrigins);
        // Both spinners carry a placeholder at position 0, so 6 here is the placeholder plus five
        // firms.
        assertEquals("Lütfen bir firma seçiniz", firms.getAdapter().getItem(0).toString());
        assertEquals(6, firms.getAdapter().getCount());
        assertEquals("Lütfen bir üretim yeri seçiniz", countries.getAdapter().getItem(0).toString());

        type(R.id.edittxtAddProductBarcode, "8691234567890");
        type(R.id.edittxtAddProductName, "Organik Zeytinyağı 1 L");
        // Position 1 is the first real entry in each spinner.
        firms.setSelection(1);
        countries.setSelection(1);
        // Rows 0 and 2 make two manufacturers, which the server check below counts.
        pickManufacturers(0, 2);
        pickLanguage("T");
        pickLanguage("E");
        // Each completed pick adds one chip, so picking T and then E leaves two.
        assertEquals(2, ((android.view.ViewGroup) form.findViewById(R.id.layoutLanguageGroup)).getChildCount());
        type(R.id.edittxtAddProductWeight, "0.95");
        type(R.id.edittxtAddProductWidth, "8");
        type(R.id.edittxtAddProductLength, "12");
        type(R.id.edittxtAddProductHeight, "30");
        type(R.id.edittxtAddPaletteLength, "120");
        type(R.id.edittxtAddExportPalettePer, "40");
        ((android.widget.CheckBox) form.findViewById(R.id.checkAddProductHasExpiryDate)).setChecked(true);
        // The piece row reuses the main barcode with unit 1, and the parcel row has unit 12 with
        // no barcode.
        type(R.id.edittxtAddProductPieceBarcode, "8691234567890");
        type(R.id.edittxtAddProductPieceUnit, "1");
        type(R.id.edittxtAddProductParcelUnit, "12");
        form.findViewById(R.id.btnSaveAddProduct).performClick();

        // dialogShowing waits past any Bekleyiniz dialog to the result dialog.
        MaterialDialog saved = dialogShowing();
        assertEquals("Ürün başarılı bir şekilde kaydedildi.", saved.getContentView().getText().toString());
        saved.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming replaces the fragment with a fresh one; comparing against the old form tells
        // the new view apart.
        waitFor(() -> current() instanceof AdminAddProductFragment && current().getView() != form);
        form = current().getView();
        assertEquals("", text(R.id.edittxtAddProductName));

        // the fresh form finds it by its barcode
        waitFor(() -> ((Spinner) form.findViewById(R.id.spinnerAddProductFirms)).getAdapter() != null);
        type(R.id.edittxtAddProductBarcode, "8691234567890");
        form.findViewById(R.id.btnAdminAddProductSearchByBarcode).performClick();
        waitFor(() -> text(R.id.edittxtAddProductName).equals("Organik Zeytinyağı 1 L"));
        // The lookup fills the unit rows from the saved product.
        assertEquals("8691234567890 1", text(R.id.edittxtAddProductPieceBarcode) + " " + text(R.id.edittxtAddProductPieceUnit));
        assertEquals("12", text(R.id.edittxtAddProductParcelUnit));
        // Weight and per-pallet count come back as typed, while pallet length 120 comes back as
        // 120.0.
        assertEquals("0.95 120.0 40", text(R.id.edittxtAddProductWeight) + " " + text(R.id.edittxtAddPaletteLength) + " " + text(R.id.edittxtAddExportPalettePer));
        assertTrue(((android.widget.CheckBox) form.findViewById(R.id.checkAddProductHasExpiryDate)).isChecked());

        // Reads the product through the admin endpoint with the same account, checking what was
        // stored and not only what the form shows.
        JsonObject product = OrdersTest.api(MEHMET, "GET", "Admin/Product/8691234567890", null).getAsJsonObject("Data");
        assertEquals(2, product.getAsJsonArray("Manufacturers").size());
        // JsonElement.toString prints the dimensions as 8.0, 12.0 and 30.0 and the pallet count as
        // 40, so decimals and integers are told apart.
        assertEquals("8.0 12.0 30.0 120.0 40 true", product.get("Width") + " " + product.get("Length") + " " + product.get("Height") + " "
                + product.get("PalletLength") + " " + product.get("ItemPerPalletForExport") + " " + product.get("HasExpiryDate"));
        // The two picked languages are stored in a single specification value, joined as TR, EN.
        assertTrue(product.getAsJsonArray("Specifications").toString().contains("{\"Id\":302,\"Name\":\"Etiket Yazı Dili\",\"Value\":\"TR, EN\"}"));
        JsonArray packs = product.getAsJsonArray("Attributes").get(0).getAsJsonObject().getAsJsonArray("Values");
        // Two pack values match the two unit rows filled, piece and parcel.
        assertEquals(2, packs.size());
        // An empty first argument searches the public catalogue; the keyword is the URL-encoded
        // UTF-8 form of Zeytinyağı.
        JsonArray hits = OrdersTest.api("", "GET", "Product/All?keyword=Zeytinya%C4%9F%C4%B1&pageIndex=0&pageSize=20", null).getAsJsonArray("Data");
        assertEquals(1, hits.size());
        assertEquals("Organik Zeytinyağı 1 L", hits.get(0).getAsJsonObject().get("Name").getAsString());
    }

    /** Taps a scan button, lets ScanActivity read the code from the camera and hands its result back to MainActivity. */
    void scan(int button, String code) {
        // Kept so the wait below can tell the replacement fragment from the current one.
        View before = form;
        // the form's properties have loaded, as they have before a person taps a scan button
        waitFor(() -> ((Spinner) before.findViewById(R.id.spinnerAddProductFirms)).getSelectedItem() != null
                && ((Spinner) before.findViewById(R.id.spinnerAddProductCountryOfOrigins)).getSelectedItem() != null);
        scan(form.findViewById(button), code);
        // Handling the scan result replaces the fragment, so the wait is for a new non-null view,
        // which is then rebound to form.
        waitFor(() -> current() instanceof AdminAddProductFragment && current().getView() != null && current().getView() != before);
        form = current().getView();
    }

    void scan(View button, String code) {
        // With camera permission already granted, the click goes straight to starting
        // ScanActivity.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        button.performClick();
        // Robolectric records the start without running it; the intent is reused below both to
        // build the scanner and to route the result back.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), started.intent.getComponent().getClassName());
        // Supplied before the scanner is built, so the code is ready once the camera source starts
        // reading.
        CameraSource.supplyCode(code);
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, started.intent).setup().get();
        // Robolectric makes no surface: the preview surface comes up as on a device
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.surfaceViewScan)).getFakeSurfaceHolder();
        // Calling surfaceCreated on each registered callback starts the scanner as a live surface
        // would.
        holder.getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
        // ScanActivity finishes itself once it has a code, and only then are its result code and
        // intent set.
        waitFor(scanner::isFinishing);
        // receiveResult delivers the result to MainActivity as onActivityResult for the original
        // request.
        shadowOf(activity).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitFor(() -> true);
    }

    @Test
    public void scanningIntoEachBarcodeFieldKeepsTheDraftAndMainBarcodeLooksUp() {
        openForm();
        type(R.id.edittxtAddProductName, "Taslak Ürün");
        type(R.id.edittxtAddProductWeight, "1.5");
        type(R.id.edittxtAddProductWidth, "4.0");
        type(R.id.edittxtAddProductLength, "6.0");
        type(R.id.edittxtAddProductHeight, "9.0");
        type(R.id.edittxtAddExportPalettePer, "40");
        type(R.id.edittxtAddPaletteLength, "110");
        ((Spinner) form.findViewById(R.id.spinnerAddProductFirms)).setSelection(2);
        ((Spinner) form.findViewById(R.id.spinnerAddProductCountryOfOrigins)).setSelection(2);
        pickManufacturers(0);
        pickLanguage("T");
        // Captures the manufacturer chip text before scanning, to compare it after the fragment
        // has been rebuilt four times.
        String manufacturer = chips(R.id.layoutManufacturerGroup);
        // Each scan replaces the fragment, so the asserts below check that the draft survives
        // every rebuild.
        scan(R.id.btnPieceBarcode, "8690000999001");
        scan(R.id.btnPackageBarcode, "8690000999002");
        scan(R.id.btnParcelBarcode, "8690000999003");
        scan(R.id.btnPaletteBarcode, "8690000999004");
        waitFor(() -> ((Spinner) form.findViewById(R.id.spinnerAddProductFirms)).getAdapter() != null);
        assertEquals("Taslak Ürün", text(R.id.edittxtAddProductName));
        assertEquals("1.5", text(R.id.edittxtAddProductWeight));
        assertEquals("8690000999001", text(R.id.edittxtAddProductPieceBarcode));
        assertEquals("8690000999002", text(R.id.edittxtAddProductPackageBarcode));
        assertEquals("8690000999003", text(R.id.edittxtAddProductParcelBarcode));
        assertEquals("8690000999004", text(R.id.edittxtAddProductPaletteBarcode));
        assertEquals("4.0 6.0 9.0 40", text(R.id.edittxtAddProductWidth) + " " + text(R.id.edittxtAddProductLength) + " "
                + text(R.id.edittxtAddProductHeight) + " " + text(R.id.edittxtAddExportPalettePer));
        // Positions 2 selected earlier come back as the same entries after the rebuilds.
        assertEquals("Yayla Çay", ((Spinner) form.findViewById(R.id.spinnerAddProductFirms)).getSelectedItem().toString());
        assertEquals("Almanya", ((Spinner) form.findViewById(R.id.spinnerAddProductCountryOfOrigins)).getSelectedItem().toString());
        // Pallet length 110 comes back as 110.0, and the single language chip reads TR.
        assertEquals("110.0 TR;", text(R.id.edittxtAddPaletteLength) + " " + chips(R.id.layoutLanguageGroup));
        assertEquals(manufacturer, chips(R.id.layoutManufacturerGroup));
        pickManufacturers(1);                       // the picker still has the restored row checked
        // The new chip is appended after the restored one, so the text grows from manufacturer
        // instead of replacing it.
        assertTrue(chips(R.id.layoutManufacturerGroup).startsWith(manufacturer) && !chips(R.id.layoutManufacturerGroup).equals(manufacturer));

        // A scan into the main barcode field runs a lookup, which replaces the draft with the
        // stored product.
        scan(R.id.btnBarcode, "8690000000029");     // the package barcode of a known product: the form is filled from it
        waitFor(() -> text(R.id.edittxtAddProductName).equals("Yayla Demlik Poşet Çay 100'lü"));
        assertEquals("8690000000029", text(R.id.edittxtAddProductBarcode));
        // The piece barcode differs from the scanned one, showing that the whole stored record is
        // loaded and not just the scanned field.
        assertEquals("8690000000028", text(R.id.edittxtAddProductPieceBarcode));
        // The draft's manufacturer chips are dropped in favour of the product's.
        assertEquals("Karadeniz Çay Ltd.;", chips(R.id.layoutManufacturerGroup));

        // back home, the toolbar's scan button searches the catalogue again
        activity.getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        waitFor(() -> !(current() instanceof AdminAddProductFragment));
        // Uses the View overload because the toolbar button belongs to the activity, not to form,
        // which stays unchanged.
        scan(activity.findViewById(R.id.imgbtnToolbarSearchQr), "8690000000011");
        waitFor(() -> current() instanceof SearchFragment);
    }

    @Test
    public void drawerItemHiddenForCustomerWithoutPermission() {
        launch(OrdersTest.AYSE);
        assertFalse(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navAdminAddProduct).isVisible());
    }

    String popup() {
        MaterialDialog d = dialogShowing();
        String content = d.getContentView().getText().toString();
        // Dismissing is needed because dialogShowing waits for a showing dialog; otherwise the
        // next call would return this one again.
        d.dismiss();
        return content;
    }

    String chips(int group) {
        StringBuilder sb = new StringBuilder();
        android.view.ViewGroup g = form.findViewById(group);
        // Language and manufacturer chips both hold their text in textManufacturerName; each is
        // followed by ';', so an empty group gives "" and one chip gives "X;".
        for (int i = 0; i < g.getChildCount(); i++)
            sb.append(((TextView) g.getChildAt(i).findViewById(R.id.textManufacturerName)).getText()).append(';');
        return sb.toString();
    }

    @Test
    public void barcodeLookupFillsTheFormAndRefusesEmptyOrUnknownBarcode() {
        openForm();
        // An empty barcode is refused with a popup before any lookup.
        form.findViewById(R.id.btnAdminAddProductSearchByBarcode).performClick();
        assertEquals("Önce barkod giriniz", popup());
        type(R.id.edittxtAddProductBarcode, "8690000009999");
        form.findViewById(R.id.btnAdminAddProductSearchByBarcode).performClick();
        assertEquals("Ürün bulunamadı", popup());

        type(R.id.edittxtAddProductBarcode, "8690000000028");
        form.findViewById(R.id.btnAdminAddProductSearchByBarcode).performClick();
        waitFor(() -> text(R.id.edittxtAddProductName).equals("Yayla Demlik Poşet Çay 100'lü"));
        assertEquals("8690000000028 1", text(R.id.edittxtAddProductPieceBarcode) + " " + text(R.id.edittxtAddProductPieceUnit));
        assertEquals("8690000000029 6", text(R.id.edittxtAddProductPackageBarcode) + " " + text(R.id.edittxtAddProductPackageUnit));
        assertEquals("8690000000030 24", text(R.id.edittxtAddProductParcelBarcode) + " " + text(R.id.edittxtAddProductParcelUnit));
        // Empty palette barcode and unit join to a single space.
        assertEquals(" ", text(R.id.edittxtAddProductPaletteBarcode) + " " + text(R.id.edittxtAddProductPaletteUnit));
        assertEquals("TR;EN;", chips(R.id.layoutLanguageGroup));
        assertEquals("Karadeniz Çay Ltd.;", chips(R.id.layoutManufacturerGroup));
        assertEquals("Yayla Çay", ((Spinner) form.findViewById(R.id.spinnerAddProductFirms)).getSelectedItem().toString());
        assertEquals("Türkiye", ((Spinner) form.findViewById(R.id.spinnerAddProductCountryOfOrigins)).getSelectedItem().toString());
        assertTrue(shown(R.id.imgvAdminAddProductImage));
    }

    /**
     * Fills every checked field but leaves every unit row empty, so callers decide whether a
     * complete row exists.
     */
    void fillValid(String barcode) {
        type(R.id.edittxtAddProductBarcode, barcode);
        type(R.id.edittxtAddProductName, "Deneme Ürünü");
        for (int id : new int[]{R.id.edittxtAddProductWeight, R.id.edittxtAddProductWidth, R.id.edittxtAddProductLength, R.id.edittxtAddProductHeight})
            type(id, "2");
        ((Spinner) form.findViewById(R.id.spinnerAddProductFirms)).setSelection(3);
        ((Spinner) form.findViewById(R.id.spinnerAddProductCountryOfOrigins)).setSelection(2);
        pickManufacturers(1);
        pickLanguage("D");
    }

    static boolean known(String barcode) {
        // IsSuccess is false for a barcode the server does not hold, which shows that a save sent
        // nothing.
        return OrdersTest.api(MEHMET, "GET", "Admin/Product/" + barcode, null).get("IsSuccess").getAsBoolean();
    }

    @Test
    public void everyCheckRefusesNoUnitSendsNothingAndServerRefusesTakenBarcode() {
        openForm();
        // the picker wants at least one manufacturer
        form.findViewById(R.id.layoutAddProductBrands).performClick();
        MaterialDialog picker = dialogShowing();
        // Confirming with no row ticked gives a popup and leaves the picker open; after popup
        // dismisses that message, NEGATIVE closes the picker.
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Lütfen en az bir tane üretici seçiniz.", popup());
        picker.getActionButton(DialogAction.NEGATIVE).performClick();

        // an empty form: every check shows its error
        form.findViewById(R.id.btnSaveAddProduct).performClick();
        assertEquals("Lütfen alanları kontrol edip tekrar deneyin.", popup());
        assertEquals("Barkod alanı boş bırakılamaz.", text(R.id.textvwAddProductBarcodeError));
        assertEquals("Ürün adı giriniz.", text(R.id.textvwAddProductNameError));
        assertEquals("Ağırlık giriniz.Genişlik giriniz.Uzunluk giriniz.Yükseklik giriniz.", text(R.id.textvwAddProductWeightError)
                + text(R.id.textvwAddProductWidthError) + text(R.id.textvwAddProductLengthError) + text(R.id.textvwAddProductHeightError));
        assertEquals("Etiket yazı dili seçiniz.", text(R.id.textvwAddProductLanguagesError));
        for (int id : new int[]{R.id.textvwAddProductCountryOfOriginError, R.id.textvwAddProductFirmsError, R.id.textvwAddProductBrandsError})
            assertEquals("Lütfen seçim yapınız.", text(id));

        // from a form that passes, each check refuses on its own: one bad field at a time, a half-filled unit row,
        // a spinner back on its placeholder, the language chip removed
        fillValid("8691111111111");
        // Parcel unit 12 makes a complete unit row, so the form would save unless the tampered
        // field is caught.
        type(R.id.edittxtAddProductParcelUnit, "12");
        // Each row holds the field id, the bad value, the error view id and the expected message;
        // spinners take position 0, the placeholder, and the null row removes the language chip.
        Object[][] bad = {
                {R.id.edittxtAddProductBarcode, "", R.id.textvwAddProductBarcodeError, "Barkod alanı boş bırakılamaz."},
                {R.id.edittxtAddProductName, " ", R.id.textvwAddProductNameError, "Ürün adı giriniz."},
                {R.id.edittxtAddProductWeight, "", R.id.textvwAddProductWeightError, "Ağırlık giriniz."},
                {R.id.edittxtAddProductWidth, "0", R.id.textvwAddProductWidthError, "Genişlik giriniz."},
                {R.id.edittxtAddProductLength, "", R.id.textvwAddProductLengthError, "Uzunluk giriniz."},
                {R.id.edittxtAddProductHeight, "", R.id.textvwAddProductHeightError, "Yükseklik giriniz."},
                {R.id.edittxtAddProductPieceUnit, "1", R.id.textvwAddProductPieceBarcodeError, "Lütfen bu adet için barkod giriniz."},
                {R.id.edittxtAddProductPaletteBarcode, "8691111111112", R.id.textvwAddProductPaletteBarcodeError, "Lütfen bu barkod için adet giriniz."},
                {R.id.edittxtAddProductPackageUnit, "6x", R.id.textvwAddProductPackageBarcodeError, "Adet geçerli bir sayı olmalıdır."},
                {R.id.spinnerAddProductFirms, 0, R.id.textvwAddProductFirmsError, "Lütfen seçim yapınız."},
                {R.id.spinnerAddProductCountryOfOrigins, 0, R.id.textvwAddProductCountryOfOriginError, "Lütfen seçim yapınız."},
                {R.id.imageManufacturerClose, null, R.id.textvwAddProductLanguagesError, "Etiket yazı dili seçiniz."}};
        for (Object[] b : bad) {
            View field = form.findViewById((int) b[0]);
            // Saves the passing value first: the selected position for a spinner, the text for a
            // text field, or nothing for the chip.
            Object good = field instanceof Spinner ? ((Spinner) field).getSelectedItemPosition() : field instanceof TextView ? text((int) b[0]) : null;
            if (field instanceof Spinner) ((Spinner) field).setSelection((int) b[1]);
            else if (field instanceof TextView) type((int) b[0], (String) b[1]);
            else form.findViewById(R.id.layoutLanguageGroup).findViewById(R.id.imageManufacturerClose).performClick();
            waitFor(() -> true);
            form.findViewById(R.id.btnSaveAddProduct).performClick();
            assertEquals("Lütfen alanları kontrol edip tekrar deneyin.", popup());
            assertEquals(b[3], text((int) b[2]));
            // Restores the field so the next row starts from a form that passes; the chip comes
            // back by picking D again.
            if (field instanceof Spinner) ((Spinner) field).setSelection((int) good);
            else if (field instanceof TextView) type((int) b[0], (String) good);
            else pickLanguage("D");
            waitFor(() -> true);
        }
        // No dialog ever showed the saving message, so none of the refused tries reached the
        // sending step.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MaterialDialog
                && "Ürün kaydediliyor...".equals(String.valueOf(((MaterialDialog) d).getContentView().getText()))));
        // Clearing parcel unit leaves no complete unit row.
        type(R.id.edittxtAddProductParcelUnit, "");

        // every field passes but no unit row is complete: nothing is sent and nothing is said
        android.app.Dialog last = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.btnSaveAddProduct).performClick();
        waitFor(() -> true);
        // The same latest dialog means no popup appeared.
        assertTrue(ShadowDialog.getLatestDialog() == last);
        // The server does not know the barcode, so nothing was sent.
        assertFalse(known("8691111111111"));

        // the server refuses a barcode that is already in the catalogue
        type(R.id.edittxtAddProductBarcode, "8690000000011");
        // Restores the unit row so that only the server's barcode check can refuse the save.
        type(R.id.edittxtAddProductParcelUnit, "12");
        form.findViewById(R.id.btnSaveAddProduct).performClick();
        assertEquals("Bu barkod ile kayıtlı bir ürün zaten var.", popup());
    }
}
