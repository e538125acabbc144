/*
 * Admin form that collects a product's name, barcodes, per-unit quantities, measures, firm,
 * country, label languages and manufacturers, then posts them to the Admin/Product endpoint. On
 * creation it requests the property lists that fill the two spinners, the language autocomplete
 * and the manufacturer picker. Replies come back through the IWebServiceCallback methods, which
 * branch on the request name string. Before a barcode scan the form is saved as a JSON draft in
 * custom preferences. A fragment built with a scanned value restores that draft, writes the value
 * into the field named by the button string, and for the main barcode also looks the product up.
 * Chips in two LinearLayouts hold the chosen languages and manufacturers, and the save reads them
 * back.
 */
package com.zalvorix.toptantr.fragments;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.ManufacturerModel;
import com.zalvorix.toptantr.models.ProductAddModel;
import com.zalvorix.toptantr.models.ProductAttributeModel;
import com.zalvorix.toptantr.models.ProductAttributeValuesModel;
import com.zalvorix.toptantr.models.ProductCombinationAddModel;
import com.zalvorix.toptantr.models.ProductDetailModel;
import com.zalvorix.toptantr.models.ProductPropertiesBaseModel;
import com.zalvorix.toptantr.models.ProductPropertiesModel;
import com.zalvorix.toptantr.models.ProductSpecificationModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.models.admin.NewProductModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.DialogHelper;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.zalvorix.toptantr.utilities.helpers.UIHelper;
import com.zalvorix.toptantr.utilities.helpers.ValidationHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts must implement OnAdminAddProductFragmentInteractionListener, which onAttach checks. The
 * fragment is both the web service delegate and the click listener for the scan, save, search and
 * manufacturer views, so its callbacks branch on a request name or a view id.
 */
public class AdminAddProductFragment extends Fragment implements IWebServiceCallback, View.OnClickListener {

    /**
     * Argument keys read back in onCreate: the first carries the scanned text and the second names
     * the field it belongs to.
     */
    private static final String ARG_BARCODE_KEYWORD = "addProductBarcode";
    private static final String ARG_BARCODE_BUTTON_CLICK = "barcodeButtonClick";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so
     * results for other requests are ignored there.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 109;

    /**
     * Built without arguments, mBarcodeKeyword stays empty, so onCreateView removes any saved
     * draft and the form starts blank.
     */
    public static AdminAddProductFragment newInstance() {
        AdminAddProductFragment fragment = new AdminAddProductFragment();
        return fragment;
    }

    /**
     * The button string must be "Piece", "Palette", "Parcel", "Package" or "Barcode" to reach a
     * field in onCreateView; any other value restores the draft but places the scanned text
     * nowhere. Example: ("X1", "Parcel") restores the draft and then writes X1 into the parcel
     * barcode field over the draft's value.
     */
    public static AdminAddProductFragment newInstance(String mBarcodeKeyword, String barcodeButtonClick) {
        AdminAddProductFragment fragment = new AdminAddProductFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BARCODE_KEYWORD, mBarcodeKeyword);
        args.putString(ARG_BARCODE_BUTTON_CLICK, barcodeButtonClick);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Last properties reply; its lists are copied into the list fields below only while those
     * lists are empty.
     */
    private ProductPropertiesModel productData;
    /**
     * Firm spinner rows. After the properties reply, index 0 holds a placeholder with id -1 and
     * the server's firms follow it.
     */
    private List<ProductPropertiesBaseModel> firmList;
    /**
     * Country spinner rows, laid out like firmList with its own -1 placeholder at index 0.
     */
    private List<ProductPropertiesBaseModel> countyOfOriginList;
    /**
     * Options shown by the manufacturer picker; selectManufacturerPosition and the picker's
     * checked items are indexes into this list.
     */
    private List<ProductPropertiesBaseModel> manufacturerList;
    /**
     * Every label language from the server; the barcode lookup matches specification names against
     * this full list.
     */
    private List<ProductPropertiesBaseModel> productLanguageList;
    /**
     * Autocomplete source, holding only languages whose name is at most three characters long.
     */
    private List<ProductPropertiesBaseModel> newProductLanguageList;
    /**
     * Rebuilt on every save from the four barcode/unit pairs and sent inside ProductAddModel.
     */
    private List<ProductCombinationAddModel> productCombinationsList;
    private OnAdminAddProductFragmentInteractionListener mListener;
    private PreferenceHelper mPreferenceHelper;
    /**
     * Editor for the custom preferences that hold the JSON draft under the key "newProductModel".
     */
    private SharedPreferences.Editor editor;
    /**
     * Scanned text from the arguments; an empty value means a fresh form.
     */
    private String mBarcodeKeyword = "";
    private ArrayAdapter<ProductPropertiesBaseModel> firmAdapter;
    private ArrayAdapter<ProductPropertiesBaseModel> countyOfOriginsAdapter;
    /**
     * Spinner selections set by the item listeners. They stay null until a spinner reports a
     * selection, and validate treats null as a missing choice.
     */
    private ProductPropertiesBaseModel selectedFirmItem, selectedManufacturerItem, selectedCountyOfOriginsItem;

    @BindView(R.id.imgvAdminAddProductImage)
    ImageView imgvAdminAddProductImage;
    @BindView(R.id.btnBarcode)
    ImageButton btnBarcode;
    @BindView(R.id.btnPackageBarcode)
    ImageButton btnPackageBarcode;
    @BindView(R.id.btnSaveAddProduct)
    Button btnSaveAddProduct;
    @BindView(R.id.edittxtAddProductName)
    EditText edittxtAddProductName;
    @BindView(R.id.edittxtAddProductWeight)
    EditText edittxtAddProductWeight;
    @BindView(R.id.edittxtAddProductWidth)
    EditText edittxtAddProductWidth;
    @BindView(R.id.edittxtAddProductLength)
    EditText edittxtAddProductLength;
    @BindView(R.id.edittxtAddProductHeight)
    EditText edittxtAddProductHeight;
    @BindView(R.id.edittxtAddProductBarcode)
    EditText edittxtAddProductBarcode;
    @BindView(R.id.spinnerAddProductFirms)
    Spinner spinnerAddProductFirms;
    @BindView(R.id.layoutLanguageGroup)
    LinearLayout layoutLanguageGroup;
    @BindView(R.id.layoutAddProductBrands)
    LinearLayout layoutAddProductBrands;
    @BindView(R.id.layoutManufacturerGroup)
    LinearLayout layoutManufacturerGroup;
    @BindView(R.id.spinnerAddProductCountryOfOrigins)
    Spinner spinnerAddProductCountryOfOrigins;
    @BindView(R.id.btnPaletteBarcode)
    ImageButton btnPaletteBarcode;
    @BindView(R.id.btnParcelBarcode)
    ImageButton btnParcelBarcode;
    @BindView(R.id.btnPieceBarcode)
    ImageButton btnPieceBarcode;
    @BindView(R.id.edittxtAddExportPalettePer)
    EditText edittxtAddExportPaletteQuantityPer;

    @BindView(R.id.textvwAddProductNameError)
    TextView textvwAddProductNameError;
    @BindView(R.id.textvwAddProductBarcodeError)
    TextView textvwAddProductBarcodeError;
    @BindView(R.id.textvwAddProductFirmsError)
    TextView textvwAddProductFirmsError;
    @BindView(R.id.textvwAddProductWeightError)
    TextView textvwAddProductWeightError;
    @BindView(R.id.textvwAddProductWidthError)
    TextView textvwAddProductWidthError;
    @BindView(R.id.textvwAddProductLanguagesError)
    TextView textvwAddProductLanguagesError;
    @BindView(R.id.textvwAddProductLengthError)
    TextView textvwAddProductLengthError;
    @BindView(R.id.textvwAddProductBrandsError)
    TextView textvwAddProductBrandsError;
    @BindView(R.id.textvwAddProductHeightError)
    TextView textvwAddProductHeightError;
    @BindView(R.id.textvwAddProductCountryOfOriginError)
    TextView textvwAddProductCountryOfOriginError;
    @BindView(R.id.textvwAddProductPackageBarcodeError)
    TextView textvwAddProductPackageBarcodeError;
    @BindView(R.id.textvwAddProductVariationsError)
    TextView textvwAddProductVariationsError;
    @BindView(R.id.textvwAddProductPaletteBarcodeError)
    TextView textvwAddProductPaletteBarcodeError;
    @BindView(R.id.textvwAddPaletteLengthError)
    TextView textvwAddPaletteLengthError;
    @BindView(R.id.textvwAddProductParcelBarcodeError)
    TextView textvwAddProductParcelBarcodeError;
    @BindView(R.id.textvwAddProductPieceBarcodeError)
    TextView textvwAddProductPieceBarcodeError;

    @BindView(R.id.edittxtAddProductLanguage)
    AutoCompleteTextView edittxtAddProductLanguage;
    @BindView(R.id.btnAdminAddProductSearchByBarcode)
    Button btnAdminAddProductSearchByBarcode;

    @BindView(R.id.edittxtAddProductPieceBarcode)
    EditText edittxtAddProductPieceBarcode;
    @BindView(R.id.edittxtAddProductPieceUnit)
    EditText edittxtAddProductPieceUnit;
    @BindView(R.id.edittxtAddProductPaletteBarcode)
    EditText edittxtAddProductPaletteBarcode;
    @BindView(R.id.edittxtAddProductPaletteUnit)
    EditText edittxtAddProductPaletteUnit;
    @BindView(R.id.edittxtAddProductParcelBarcode)
    EditText edittxtAddProductParcelBarcode;
    @BindView(R.id.edittxtAddProductParcelUnit)
    EditText edittxtAddProductParcelUnit;
    @BindView(R.id.edittxtAddProductPackageBarcode)
    EditText edittxtAddProductPackageBarcode;
    @BindView(R.id.edittxtAddProductPackageUnit)
    EditText edittxtAddProductPackageUnit;
    @BindView(R.id.edittxtAddPaletteLength)
    EditText edittxtAddPaletteLength;
    @BindView(R.id.checkAddProductHasExpiryDate)
    CheckBox checkAddProductHasExpiryDate;

    /**
     * Firm and country ids restored from the draft. onSuccess selects the spinner row with the
     * matching id, and setPreferenceHelper falls back to them while the spinners have no selected
     * item.
     */
    private int selectFirmId, selectCountyId;
    /**
     * Ids of the current spinner selections, sent with the save; the placeholder row yields -1.
     */
    private int firmId, countyOfOriginsId;
    private WebServiceConnector webServiceConnector;
    /**
     * selectedManufacturer holds the models chosen in the picker or restored from a draft or
     * lookup. createManufacturerItem turns them into chips and refills selectedManufacturerIds,
     * which is the list the save sends.
     */
    private List<ProductPropertiesBaseModel> selectedManufacturer, selectedProductLanguage;
    private List<Integer> selectedManufacturerIds;
    /**
     * selectManufacturerPosition holds manufacturerList indexes that the picker pre-checks through
     * selectOldManufacturer.
     */
    List<Integer> selectLanguagePosition, selectManufacturerPosition;
    Integer[] selectOldLanguage, selectOldManufacturer;
    /**
     * Chip views made by the latest createManufacturerItem call; a chip's click handler searches
     * this list for views that show the tapped model.
     */
    private ArrayList<View> productManufacturer;
    /**
     * Set in onAttach and used to inflate chips.
     */
    private Context mContext;
    /**
     * One progress dialog shared by the save and the barcode lookup; whichever reply arrives
     * dismisses it.
     */
    private MaterialDialog loginProgressDialog;
    /**
     * Refilled from the language chip tags on each save.
     */
    private List<Integer> selectedlanguagesIds = new ArrayList<>();
    private String productName, productBarcode, pieceBarcode, parcelBarcode, paletteBarcode, packageBarcode;
    /**
     * Parsed values of the last save attempt; empty text gives 0.
     */
    private int pieceUnit, packageUnit, paletteUnit, quantityExportPalettePer = 0, parcelUnit;
    private double productWeight, productWidth, productLength, productHeight, palletLength = 0;
    /**
     * Static, so every instance shares it. The save sets it to "NOTNULL" when at least one
     * language chip exists and to null otherwise, just before validate reads it.
     */
    private static String productLanguage;
    /**
     * Field the pending scan targets. It is kept so onRequestPermissionsResult can forward it once
     * the permission dialog closes.
     */
    private String barcodeButtonClick = "";

    public AdminAddProductFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before the views exist, and onCreateView acts on them. The
        // collections are created here so listeners and callbacks find empty lists rather than
        // null ones.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBarcodeKeyword = getArguments().getString(ARG_BARCODE_KEYWORD);
            barcodeButtonClick = getArguments().getString(ARG_BARCODE_BUTTON_CLICK);
        }

        webServiceConnector = new WebServiceConnector();
        mPreferenceHelper = new PreferenceHelper();
        editor = new PreferenceHelper().GetCustomPreferencesEditor(getContext());
        // Routes every reply of this connector to this fragment's onSuccess, onFail and failure
        // callbacks.
        webServiceConnector.iWebServiceCallbackDelegate = this;
        firmList = new ArrayList<>();
        countyOfOriginList = new ArrayList<>();
        manufacturerList = new ArrayList<>();
        productLanguageList = new ArrayList<>();
        newProductLanguageList = new ArrayList<>();
        productCombinationsList = new ArrayList<>();
        selectedManufacturer = new ArrayList<>();
        selectedProductLanguage = new ArrayList<>();
        selectedManufacturerIds = new ArrayList<>();
        // An empty array, so the first manufacturer picker opens with nothing checked.
        selectOldManufacturer = new Integer[0];
        selectManufacturerPosition = new ArrayList<>();
        selectOldLanguage = new Integer[0];
        selectLanguagePosition = new ArrayList<>();
    }

    /**
     * Binds the views, applies the scan arguments or clears the draft, starts the properties
     * request, and wires the spinners and the language autocomplete. The draft is restored before
     * the request goes out, so selectFirmId, selectCountyId and selectedManufacturer are already
     * set when the reply arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin_add_product, container, false);
        ButterKnife.bind(this, view);

        // Both tests are true exactly when the keyword is non-empty. The draft is restored first,
        // so the scanned value written below replaces the draft's value for that one field.
        if (!mBarcodeKeyword.isEmpty() || !mBarcodeKeyword.equals("")) {
            getPreferenceHelper();
            switch (barcodeButtonClick) {
                case "Piece":
                    edittxtAddProductPieceBarcode.setText(mBarcodeKeyword);
                    break;
                case "Palette":
                    edittxtAddProductPaletteBarcode.setText(mBarcodeKeyword);
                    break;
                case "Parcel":
                    edittxtAddProductParcelBarcode.setText(mBarcodeKeyword);
                    break;
                case "Package":
                    edittxtAddProductPackageBarcode.setText(mBarcodeKeyword);
                    break;
                // The main barcode also triggers a lookup. Its reply clears the form and fills it
                // from the server's product.
                case "Barcode":
                    edittxtAddProductBarcode.setText(mBarcodeKeyword);
                    apiGetProductByBarcode(mBarcodeKeyword);
                    break;

            }

        } else {
            // A form opened without a scanned value starts blank, so any draft left by an earlier
            // form is removed.
            editor.remove("newProductModel");
            editor.apply();
        }

        // Asynchronous; the spinners get their adapters and rows only in onSuccess.
        apiGetAllProductProperties();

        // Wraps firmList while it is still empty. onSuccess fills the list and only then sets this
        // adapter on the spinner.
        firmAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_admin_product_firms, firmList);
        spinnerAddProductFirms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedFirmItem = firmAdapter.getItem(position);
                // The placeholder row gives -1, and a null item gives 0.
                firmId = (selectedFirmItem != null) ? selectedFirmItem.getId() : 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        countyOfOriginsAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_admin_county, countyOfOriginList);
        spinnerAddProductCountryOfOrigins.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedCountyOfOriginsItem = countyOfOriginsAdapter.getItem(position);
                countyOfOriginsId = (selectedCountyOfOriginsItem != null) ? selectedCountyOfOriginsItem.getId() : 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Language autocomplete
        //Creating the instance of ArrayAdapter containing list of language names
        ArrayAdapter<ProductPropertiesBaseModel> adapter = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item, newProductLanguageList);
        // The adapter above is built over newProductLanguageList, the same list object that
        // onSuccess fills once the properties arrive.
        edittxtAddProductLanguage.setThreshold(1);//will start working from first character
        edittxtAddProductLanguage.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView
        // Picking a suggestion hides the keyboard, empties the text box and adds a chip unless a
        // chip with the same id already exists. Chip tags are Integer ids, unboxed for the
        // comparison. Example: picking the language with id 7 twice leaves one chip.
        edittxtAddProductLanguage.setOnItemClickListener((parent, itemView, position, id) -> {

            UIHelper.hideSoftKeyboard(getActivity(), edittxtAddProductLanguage);
            ProductPropertiesBaseModel selectedItem = adapter.getItem(position);
            edittxtAddProductLanguage.setText("");

            if (selectedItem != null) {

                boolean isFound = false;
                // Check if selected item has been added to the list
                for (int k = 0; k < layoutLanguageGroup.getChildCount(); k++) {
                    if (selectedItem.getId() == (Integer) layoutLanguageGroup.getChildAt(k).getTag()) {
                        isFound = true;
                        break;
                    }
                }


                if (!isFound) {
                    createLanguageItem(selectedItem);
                }
            }

        });
        // ---- Language autocomplete

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every listener set here goes to onClick, which branches on the view id.
        btnSaveAddProduct.setOnClickListener(this);
        btnBarcode.setOnClickListener(this);
        btnPieceBarcode.setOnClickListener(this);
        btnParcelBarcode.setOnClickListener(this);
        btnPaletteBarcode.setOnClickListener(this);
        btnPackageBarcode.setOnClickListener(this);
        layoutAddProductBrands.setOnClickListener(this);
        btnAdminAddProductSearchByBarcode.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host receives the scan, interaction and reset calls, so a host without the interface
        // fails here, at attach time.
        if (context instanceof OnAdminAddProductFragmentInteractionListener) {
            mListener = (OnAdminAddProductFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached activity.
        mListener = null;
    }

    /**
     * Posts the product to Admin/Product under the request name "apiAddProduct", which onSuccess
     * and onFail switch on. The model is serialized to JSON and parsed back into a JsonObject, the
     * body type that WebServiceRequest takes. The reply callbacks dismiss the progress dialog
     * opened here.
     */
    private void apiAddProduct(ProductAddModel userLoginModel) {
        loginProgressDialog = DialogHelper.CreateProgressDialog("Ürün kaydediliyor...", getContext());
        // The reply data is expected as a plain String.
        Type dataType = new TypeToken<String>() {
        }.getType();

        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(gson.toJson(userLoginModel), JsonObject.class);

        webServiceConnector.WebServiceRequest(getContext(), 0, "Admin/Product", "POST", jsonObject, "apiAddProduct", dataType);
    }

    /**
     * Fetches the firm, country, manufacturer and language lists. No progress dialog is shown, so
     * the failure branch for this request has none to dismiss.
     */
    private void apiGetAllProductProperties() {
        Type dataType = new TypeToken<ProductPropertiesModel>() {
        }.getType();
        webServiceConnector.WebServiceRequest(getContext(), 0, "Admin/Product/Properties", "GET", null, "apiGetAllProductProperties", dataType);
    }

    /**
     * The path is built by appending the barcode: barcode ABC gives Admin/Product/ABC. The reply
     * is read as a ProductDetailModel.
     */
    private void apiGetProductByBarcode(String barcode) {
        loginProgressDialog = DialogHelper.CreateProgressDialog("Ürün aranıyor...", getContext());
        String urlWithParams = String.format("%s/%s", "Admin/Product", barcode);
        Type dataType = new TypeToken<ProductDetailModel>() {
        }.getType();
        webServiceConnector.WebServiceRequest(getContext(), 0, urlWithParams, "GET", null, "apiGetProductByBarcode", dataType);
    }

    /**
     * Appends one chip for each entry of selectedManufacturer without removing existing chips, so
     * callers clear the group first when it may already hold chips. selectedManufacturerIds is
     * emptied and refilled in the same order. Example: selectedManufacturer [A(5), B(9)] gives two
     * chips and ids [5, 9].
     */
    private void createManufacturerItem() {

        // Add selected manufacturers to the list as chips view
        productManufacturer = new ArrayList<>();
        List<Integer> removeIds = new ArrayList<>();
        List<Integer> removePositions = new ArrayList<>();
        selectedManufacturerIds.clear();

        for (ProductPropertiesBaseModel selectedItem : selectedManufacturer) {

            View colorview = LayoutInflater.from(mContext).inflate(R.layout.admin_add_product_manufacturer_items, layoutManufacturerGroup, false);
            TextView textManufacturerName = (TextView) colorview.findViewById(R.id.textManufacturerName);
            View imageManufacturerClose = colorview.findViewById(R.id.imageManufacturerClose);
            textManufacturerName.setText(selectedItem.getName());
            // The tag is the model object itself, whereas language chips carry an Integer id.
            // setPreferenceHelper and the click handler below both rely on this.
            colorview.setTag(selectedItem);
            productManufacturer.add(colorview);
            selectedManufacturerIds.add(selectedItem.getId());

            // Tapping anywhere on a chip removes it, drops its id from selectedManufacturerIds and
            // drops its index from selectManufacturerPosition, so the next picker opens with it
            // unchecked. Matching compares tags by object identity, and selectedManufacturer
            // itself is left unchanged.
            colorview.setOnClickListener(view -> {
                ProductPropertiesBaseModel selectedView = (ProductPropertiesBaseModel) view.getTag();
                removeIds.clear();
                removePositions.clear();
                for (View v : productManufacturer) {
                    ProductPropertiesBaseModel viewSelectedItem = (ProductPropertiesBaseModel) v.getTag();
                    if (viewSelectedItem == selectedView) {
                        removeIds.add(selectedView.getId());
                        layoutManufacturerGroup.removeView(colorview);
                    }
                }
                for (int i = 0; i < manufacturerList.size(); i++) {
                    if (selectedView.getId() == manufacturerList.get(i).getId()) {
                        removePositions.add(i);
                    }
                }

                if (removeIds.size() != 0) {
                    // removeAll drops every equal Integer, so repeated copies of the id are
                    // removed too.
                    selectedManufacturerIds.removeAll(removeIds);
                }
                if (removePositions.size() != 0) {
                    selectManufacturerPosition.removeAll(removePositions);
                }
            });
            layoutManufacturerGroup.addView(colorview);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler for every button. Each scan button records its field name in
        // barcodeButtonClick before asking for the camera, because the permission callback needs
        // that name.
        int id = v.getId();
        switch (id) {
            case R.id.btnBarcode:
                barcodeButtonClick = "Barcode";
                cameraPermissionRequest(edittxtAddProductBarcode, "Barcode");
                break;
            case R.id.layoutAddProductBrands:
                // Pre-checked rows come from selectManufacturerPosition. With no current selection
                // the previous array is kept, which on the first open is the empty one from
                // onCreate.
                if (selectedManufacturer.size() != 0) {
                    selectOldManufacturer = new Integer[selectManufacturerPosition.size()];
                    for (int i = 0; i < selectManufacturerPosition.size(); i++) {
                        selectOldManufacturer[i] = selectManufacturerPosition.get(i);
                    }
                }

                // autoDismiss(false) keeps the dialog open until a handler dismisses it.
                // alwaysCallMultiChoiceCallback runs the callback on every check change, so
                // selectedManufacturer and selectManufacturerPosition match the checked rows after
                // each change.
                new MaterialDialog.Builder(getContext()).title(getString(R.string.add_product_firms))
                        .autoDismiss(false).alwaysCallMultiChoiceCallback().items(manufacturerList)
                        .itemsCallbackMultiChoice(selectOldManufacturer, (dialog, which, text) -> {

                            selectedManufacturer.clear();
                            selectManufacturerPosition.clear();

                            for (Integer integer : which) {
                                selectManufacturerPosition.add(integer);
                                selectedManufacturerItem = manufacturerList.get(integer);
                                selectedManufacturer.add(selectedManufacturerItem);
                            }
                            return true;
                        }).positiveText(getString(R.string.choose)).onPositive((dialog, which) -> {
                    // Existing chips are removed before the rebuild because createManufacturerItem
                    // only appends. With nothing checked, the dialog stays open and shows an
                    // error.
                    layoutManufacturerGroup.removeAllViews();
                    if (selectedManufacturer.size() != 0) {
                        createManufacturerItem();
                        dialog.dismiss();
                    } else {
                        DialogHelper.CreateSignupOrLoginErrorPopUp("Lütfen en az bir tane üretici seçiniz.", getContext());
                    }
                }).negativeText(getString(R.string.cancel)).onNegative((dialog, which) -> {
                    // Cancel empties selectedManufacturer and closes the dialog. The chips and
                    // selectedManufacturerIds, which the save sends, are not touched.
                    selectedManufacturer.clear();
                    dialog.dismiss();
                }).build().show();
                break;

            case R.id.btnPieceBarcode:
                barcodeButtonClick = "Piece";
                cameraPermissionRequest(edittxtAddProductPieceBarcode, "Piece");
                break;

            case R.id.btnPackageBarcode:
                barcodeButtonClick = "Package";
                cameraPermissionRequest(edittxtAddProductPackageBarcode, "Package");
                break;

            case R.id.btnPaletteBarcode:
                barcodeButtonClick = "Palette";
                cameraPermissionRequest(edittxtAddProductPaletteBarcode, "Palette");
                break;

            case R.id.btnParcelBarcode:
                barcodeButtonClick = "Parcel";
                cameraPermissionRequest(edittxtAddProductParcelBarcode, "Parcel");
                break;

            case R.id.btnSaveAddProduct:

                // The save path parses the numbers, collects the language ids, reads the barcodes
                // and validates, then builds the combinations and posts them.
                productName = edittxtAddProductName.getText().toString().trim();
                try {
                    // An empty unit field counts as 0: piece unit "" gives 0 and "12" gives 12.
                    pieceUnit = edittxtAddProductPieceUnit.getText().toString().isEmpty() ? 0 : Integer.parseInt(edittxtAddProductPieceUnit.getText().toString());
                    parcelUnit = edittxtAddProductParcelUnit.getText().toString().isEmpty() ? 0 : Integer.parseInt(edittxtAddProductParcelUnit.getText().toString());
                    paletteUnit = edittxtAddProductPaletteUnit.getText().toString().isEmpty() ? 0 : Integer.parseInt(edittxtAddProductPaletteUnit.getText().toString());
                    packageUnit = edittxtAddProductPackageUnit.getText().toString().isEmpty() ? 0 : Integer.parseInt(edittxtAddProductPackageUnit.getText().toString());
                    quantityExportPalettePer = edittxtAddExportPaletteQuantityPer.getText().toString().isEmpty() ? 0 : Integer.parseInt(edittxtAddExportPaletteQuantityPer.getText().toString());
                } catch (NumberFormatException nfe) {

                }

                try {
                    // Same rule as above for the measures. Double.parseDouble accepts "2.5" but
                    // not "2,5". No check reads the measure text again, so a non-numeric measure
                    // stops the save here with an error message.
                    productWeight = edittxtAddProductWeight.getText().toString().isEmpty() ? 0.0 : Double.parseDouble(edittxtAddProductWeight.getText().toString());
                    productWidth = edittxtAddProductWidth.getText().toString().isEmpty() ? 0.0 : Double.parseDouble(edittxtAddProductWidth.getText().toString());
                    productLength = edittxtAddProductLength.getText().toString().isEmpty() ? 0.0 : Double.parseDouble(edittxtAddProductLength.getText().toString());
                    productHeight = edittxtAddProductHeight.getText().toString().isEmpty() ? 0.0 : Double.parseDouble(edittxtAddProductHeight.getText().toString());
                    palletLength = edittxtAddPaletteLength.getText().toString().isEmpty() ? 0.0 : Double.parseDouble(edittxtAddPaletteLength.getText().toString());
                } catch (NumberFormatException nfe) {
                    DialogHelper.CreateSignupOrLoginErrorPopUp("Lütfen alanları kontrol edip tekrar deneyin.", getContext());
                    break;
                }

                // Language ids come from the chip tags in display order, not from the autocomplete
                // text.
                selectedlanguagesIds.clear();
                for (int i = 0; i < layoutLanguageGroup.getChildCount(); i++) {
                    selectedlanguagesIds.add(Integer.valueOf(layoutLanguageGroup.getChildAt(i).getTag().toString()));
                }

                productBarcode = edittxtAddProductBarcode.getText().toString().trim();
                pieceBarcode = edittxtAddProductPieceBarcode.getText().toString().trim();
                parcelBarcode = edittxtAddProductParcelBarcode.getText().toString().trim();
                paletteBarcode = edittxtAddProductPaletteBarcode.getText().toString().trim();
                packageBarcode = edittxtAddProductPackageBarcode.getText().toString().trim();
                // The language check in validate reads this flag, so a language that was typed but
                // never picked counts as missing.
                productLanguage = selectedlanguagesIds.size() > 0 ? "NOTNULL" : null;

                // validate updates every field's error label in one pass. A false result posts
                // nothing and shows a dialog, leaving the entered values in place.
                if (validate(productBarcode, pieceBarcode, parcelBarcode, paletteBarcode,
                        packageBarcode, pieceUnit, parcelUnit, paletteUnit, packageUnit, productName,
                        productWeight, productWidth, productLength, productHeight)) {

                    // Each pair with a positive unit becomes one combination, added in the order
                    // piece, palette, parcel, package, each with its own fixed attribute value id.
                    // Example: piece barcode A1 with unit 1 and parcel unit 12, all others 0,
                    // gives two entries, piece then parcel.
                    productCombinationsList = new ArrayList<>();

                    // Only the piece pair also needs a non-empty barcode; the other pairs may
                    // carry an empty SKU.
                    if (!pieceBarcode.isEmpty() && pieceUnit > 0) {
                        ProductCombinationAddModel pieceCombination = new ProductCombinationAddModel();
                        pieceCombination.setPredefinedProductAttributeValueId(1);
                        pieceCombination.setSku(pieceBarcode);
                        pieceCombination.setItemPerPackage(pieceUnit);
                        productCombinationsList.add(pieceCombination);
                    }

                    if (paletteUnit > 0) {
                        ProductCombinationAddModel paletteCombination = new ProductCombinationAddModel();
                        paletteCombination.setPredefinedProductAttributeValueId(4);
                        paletteCombination.setSku(paletteBarcode != null ? paletteBarcode : "");
                        paletteCombination.setItemPerPackage(paletteUnit);
                        productCombinationsList.add(paletteCombination);
                    }

                    if (parcelUnit > 0) {
                        ProductCombinationAddModel parcelCombination = new ProductCombinationAddModel();
                        parcelCombination.setPredefinedProductAttributeValueId(3);
                        parcelCombination.setSku(parcelBarcode != null ? parcelBarcode : "");
                        parcelCombination.setItemPerPackage(parcelUnit);
                        productCombinationsList.add(parcelCombination);
                    }

                    if (packageUnit > 0) {
                        ProductCombinationAddModel packageCombination = new ProductCombinationAddModel();
                        packageCombination.setPredefinedProductAttributeValueId(2);
                        packageCombination.setSku(packageBarcode != null ? packageBarcode : "");
                        packageCombination.setItemPerPackage(packageUnit);
                        productCombinationsList.add(packageCombination);
                    }

                    // When no pair qualifies, nothing is posted and no message appears.
                    if (!productCombinationsList.isEmpty()) {
                        // The arguments follow the ProductAddModel constructor order, which puts
                        // height before length.
                        ProductAddModel userLoginModel = new ProductAddModel
                                (productName, productBarcode, productWeight, productWidth, productHeight,
                                        productLength, palletLength, quantityExportPalettePer, selectedManufacturerIds,
                                        countyOfOriginsId, selectedlanguagesIds, firmId, productCombinationsList, checkAddProductHasExpiryDate.isChecked());

                        apiAddProduct(userLoginModel);
                    }

                } else {
                    new MaterialDialog.Builder(getContext()).content("Lütfen alanları kontrol edip tekrar deneyin.")
                            .positiveText(getResources().getString(R.string.button_ok_title))
                            .onPositive((dialog, which) -> dialog.dismiss()).build().show();
                }
                break;
            case R.id.btnAdminAddProductSearchByBarcode:
                // The language and manufacturer chips are removed before the input is checked, so
                // an empty barcode still clears them. A found product refills them in onSuccess.
                String currentProductBarcode = edittxtAddProductBarcode.getText().toString();
                layoutLanguageGroup.removeAllViews();
                layoutManufacturerGroup.removeAllViews();
                if (currentProductBarcode.isEmpty()) {
                    DialogHelper.CreateSignupOrLoginErrorPopUp("Önce barkod giriniz", getContext());
                } else {
                    apiGetProductByBarcode(currentProductBarcode);
                }
                break;
        }
    }

    /**
     * Runs every check even after one fails, so each field's error label is updated in one pass.
     * The result starts from the main barcode check and turns false if any other check fails. The
     * parameters shadow fields of the same names, but the language check still reads the static
     * productLanguage.
     */
    private boolean validate(String productBarcode, String pieceBarcode, String parcelBarcode,
                             String paletteBarcode, String packageBarcode, int pieceUnit,
                             int parcelUnit, int paletteUnit, int packageUnit, String productName,
                             double productWeight, double productWidth, double productLength, double productHeight) {
        boolean valid = true;

        valid = ValidationHelper.ValidateAddProductBarcode(productBarcode, edittxtAddProductBarcode, textvwAddProductBarcodeError, getResources().getString(R.string.add_product_barcode_empty_error), getContext());
        boolean isPieceValid = ValidationHelper.ValidateBarcode(pieceBarcode, pieceUnit, edittxtAddProductPieceBarcode, textvwAddProductPieceBarcodeError, edittxtAddProductPieceUnit, getContext());
        boolean isParcelValid = ValidationHelper.ValidateBarcodeAndUnit(parcelBarcode, parcelUnit, edittxtAddProductParcelBarcode, textvwAddProductParcelBarcodeError, edittxtAddProductParcelUnit, getContext());
        boolean isPaletteValid = ValidationHelper.ValidateBarcodeAndUnit(paletteBarcode, paletteUnit, edittxtAddProductPaletteBarcode, textvwAddProductPaletteBarcodeError, edittxtAddProductPaletteUnit, getContext());
        boolean isPackageValid = ValidationHelper.ValidateBarcodeAndUnit(packageBarcode, packageUnit, edittxtAddProductPackageBarcode, textvwAddProductPackageBarcodeError, edittxtAddProductPackageUnit, getContext());
        boolean isNameValid = ValidationHelper.ValidateAddProductName(productName, edittxtAddProductName, textvwAddProductNameError, getResources().getString(R.string.add_product_name_empty_error), getContext());
        boolean isProductWeightValid = ValidationHelper.ValidateAddProduct(productWeight, edittxtAddProductWeight, textvwAddProductWeightError, getResources().getString(R.string.add_product_weight_empty_error), getContext());
        boolean isProductWidthValid = ValidationHelper.ValidateAddProduct(productWidth, edittxtAddProductWidth, textvwAddProductWidthError, getResources().getString(R.string.add_product_width_empty_error), getContext());
        boolean isProductLengthValid = ValidationHelper.ValidateAddProduct(productLength, edittxtAddProductLength, textvwAddProductLengthError, getResources().getString(R.string.add_product_length_empty_error), getContext());
        boolean isProductHeightValid = ValidationHelper.ValidateAddProduct(productHeight, edittxtAddProductHeight, textvwAddProductHeightError, getResources().getString(R.string.add_product_height_empty_error), getContext());
        // The language check reuses the name validator on the productLanguage flag rather than on
        // the text in the box.
        boolean isLanguageValid = ValidationHelper.ValidateAddProductName(productLanguage, edittxtAddProductLanguage, textvwAddProductLanguagesError, getResources().getString(R.string.add_product_language_empty_error), getContext());
        boolean isCountyOfOriginValid = false;

        // A spinner without an adapter has no selected item. That case is marked as an error
        // directly here, since the helper needs an id.
        if (selectedCountyOfOriginsItem != null) {
            isCountyOfOriginValid = ValidationHelper.ValidateSpinnerAddProduct(selectedCountyOfOriginsItem.getId(), textvwAddProductCountryOfOriginError, getResources().getString(R.string.add_product_spinner_empty_error));
        } else {
            textvwAddProductCountryOfOriginError.setText(getResources().getString(R.string.add_product_spinner_empty_error));
            textvwAddProductCountryOfOriginError.setVisibility(View.VISIBLE);
        }

        // Manufacturers are checked by the count of chip ids, which createManufacturerItem and the
        // chip click handler keep current.
        boolean isManufacturerValid = ValidationHelper.ValidateChipsAddProduct(selectedManufacturerIds.size(), textvwAddProductBrandsError, getResources().getString(R.string.add_product_spinner_empty_error));
        boolean isFirmValid = false;

        if (selectedFirmItem != null) {
            isFirmValid = ValidationHelper.ValidateSpinnerAddProduct(selectedFirmItem.getId(), textvwAddProductFirmsError, getResources().getString(R.string.add_product_spinner_empty_error));
        } else {
            textvwAddProductFirmsError.setText(getResources().getString(R.string.add_product_spinner_empty_error));
            textvwAddProductFirmsError.setVisibility(View.VISIBLE);
        }

        if (!isNameValid || !isPieceValid || !isParcelValid || !isPaletteValid || !isPackageValid || !isCountyOfOriginValid || !isFirmValid || !isLanguageValid || !isManufacturerValid || !isProductWeightValid || !isProductWidthValid || !isProductLengthValid || !isProductHeightValid) {
            valid = false;
        }

        // These lines only hide the variations label when a pair has both a barcode and a positive
        // unit; this method never shows it.
        if (!pieceBarcode.isEmpty() && pieceUnit > 0) {
            textvwAddProductVariationsError.setVisibility(View.GONE);
        }
        if (!paletteBarcode.isEmpty() && paletteUnit > 0) {
            textvwAddProductVariationsError.setVisibility(View.GONE);
        }
        if (!parcelBarcode.isEmpty() && parcelUnit > 0) {
            textvwAddProductVariationsError.setVisibility(View.GONE);
        }
        if (!packageBarcode.isEmpty() && packageUnit > 0) {
            textvwAddProductVariationsError.setVisibility(View.GONE);
        }

        return valid;
    }

    /**
     * Hides the keyboard, then either asks for the camera permission or saves the draft and tells
     * the host to scan the named field. The draft is saved first so the form can be restored from
     * it when a fragment is built with the scanned value.
     */
    private void cameraPermissionRequest(View view, String buttonName) {

        UIHelper.hideSoftKeyboard(getActivity(), view);

        // If user does not enabled camera permission, it requests permission again.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // buttonName is not passed on this path; onRequestPermissionsResult uses
            // barcodeButtonClick, which onClick set to the same value.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        } else {
            setPreferenceHelper();
            mListener.onAdminAddProductFragmentClickedScan(buttonName);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // An empty result array, which an interrupted request can produce, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setPreferenceHelper();
                mListener.onAdminAddProductFragmentClickedScan(barcodeButtonClick);
            } else {
                DialogHelper.CreateSignupOrLoginErrorPopUp("Kamera kullanımına izin vermeden barkod okuma özelliğini kullanamazsınız. Lütfen telefon ayarlarınızdan ToptanTR uygulamasına izin verip tekrar deneyiniz.", getContext());
            }
        }
    }

    /**
     * Parses the text as an int for the draft and gives 0 when it cannot: "12" gives 12, while ""
     * and "1.5" give 0.
     */
    private int setIntProperty(String propertyName) {
        int propertyValue;
        try {
            propertyValue = Integer.parseInt(propertyName);
        } catch (NumberFormatException nfe) {
            propertyValue = 0;
        }
        return propertyValue;
    }

    /**
     * The double counterpart: "2.5" gives 2.5, while "" and "2,5" give 0.0.
     */
    private double setDoubleProperty(String propertyName) {
        double propertyValue = 0.0;
        try {
            propertyValue = Double.parseDouble(propertyName);
        } catch (NumberFormatException nfe) {
        }
        return propertyValue;
    }

    /**
     * Saves a snapshot of the form as JSON under "newProductModel". A spinner has a selected item
     * only after the properties response; until then the id restored from the draft is kept.
     * Chips are saved as the models they show: a language chip's tag is its id, so its name is
     * read back from the chip's text.
     */
    private void setPreferenceHelper() {
        // Each language is stored as its id plus the shown name, so the draft can recreate the
        // chip through createLanguageItem.
        List<ProductPropertiesBaseModel> languages = new ArrayList<>();
        for (int i = 0; i < layoutLanguageGroup.getChildCount(); i++) {
            View chip = layoutLanguageGroup.getChildAt(i);
            languages.add(new ProductPropertiesBaseModel((Integer) chip.getTag(), ((TextView) chip.findViewById(R.id.textManufacturerName)).getText().toString()));
        }
        List<ProductPropertiesBaseModel> manufacturers = new ArrayList<>();
        for (int i = 0; i < layoutManufacturerGroup.getChildCount(); i++) {
            // Manufacturer chip tags are models already and are stored as they are.
            manufacturers.add((ProductPropertiesBaseModel) layoutManufacturerGroup.getChildAt(i).getTag());
        }
        // Numeric fields go through the lenient parsers, so text the save would reject is stored
        // in the draft as 0 instead of failing.
        NewProductModel model = new NewProductModel(
                this.edittxtAddProductName.getText().toString(),
                this.edittxtAddProductBarcode.getText().toString(),
                this.edittxtAddProductPieceBarcode.getText().toString(),
                this.edittxtAddProductPaletteBarcode.getText().toString(),
                this.edittxtAddProductParcelBarcode.getText().toString(),
                this.edittxtAddProductPackageBarcode.getText().toString(),
                setIntProperty(this.edittxtAddProductPieceUnit.getText().toString()),
                setIntProperty(this.edittxtAddProductPaletteUnit.getText().toString()),
                setIntProperty(this.edittxtAddProductParcelUnit.getText().toString()),
                setIntProperty(this.edittxtAddProductPackageUnit.getText().toString()),
                setDoubleProperty(this.edittxtAddProductWidth.getText().toString()),
                setDoubleProperty(this.edittxtAddProductHeight.getText().toString()),
                setDoubleProperty(this.edittxtAddProductLength.getText().toString()),
                setDoubleProperty(this.edittxtAddProductWeight.getText().toString()),
                this.spinnerAddProductCountryOfOrigins.getSelectedItem() != null ? ((ProductPropertiesBaseModel) this.spinnerAddProductCountryOfOrigins.getSelectedItem()).getId() : selectCountyId,
                setIntProperty(this.edittxtAddExportPaletteQuantityPer.getText().toString()),
                this.spinnerAddProductFirms.getSelectedItem() != null ? ((ProductPropertiesBaseModel) this.spinnerAddProductFirms.getSelectedItem()).getId() : selectFirmId,
                this.checkAddProductHasExpiryDate.isChecked(),
                setDoubleProperty(this.edittxtAddPaletteLength.getText().toString()),
                languages,
                manufacturers
        );

        // The JSON string holds the whole form and replaces any earlier draft; apply() writes it
        // asynchronously.
        String newProductModel = new Gson().toJson(model);
        editor.putString("newProductModel", newProductModel).apply();
    }

    /**
     * Loads the draft JSON, if there is one, back into the form: text fields, language chips,
     * manufacturer chips, the expiry box, and the firm and country ids that onSuccess will select.
     * Numbers come back through String.valueOf, so an empty unit saved as 0 shows as "0" and an
     * empty width shows as "0.0". Nothing changes when there is no draft.
     */
    private void getPreferenceHelper() {
        NewProductModel newProductSessionModel = new NewProductModel();
        Gson gson = new Gson();
        String productJson = mPreferenceHelper.GetCustomPreferences(getContext()).getString("newProductModel", "");
        if (!productJson.isEmpty()) {
            newProductSessionModel = gson.fromJson(productJson, NewProductModel.class);

            this.edittxtAddProductName.setText(newProductSessionModel.getName());
            this.edittxtAddProductBarcode.setText(newProductSessionModel.getBarcode());
            this.edittxtAddProductPieceBarcode.setText(newProductSessionModel.getBarcodePiece());
            this.edittxtAddProductPaletteBarcode.setText(newProductSessionModel.getBarcodePalette());
            this.edittxtAddProductParcelBarcode.setText(newProductSessionModel.getBarcodeParcel());
            this.edittxtAddProductPackageBarcode.setText(newProductSessionModel.getBarcodePackage());
            this.edittxtAddProductPieceUnit.setText(String.valueOf(newProductSessionModel.getItemPerPiece()));
            this.edittxtAddProductPaletteUnit.setText(String.valueOf(newProductSessionModel.getItemPerPalette()));
            this.edittxtAddProductParcelUnit.setText(String.valueOf(newProductSessionModel.getItemPerParcel()));
            this.edittxtAddProductPackageUnit.setText(String.valueOf(newProductSessionModel.getItemPerPackage()));
            this.edittxtAddProductWidth.setText(String.valueOf(newProductSessionModel.getWidth()));
            this.edittxtAddProductWeight.setText(String.valueOf(newProductSessionModel.getWeight()));
            this.edittxtAddProductHeight.setText(String.valueOf(newProductSessionModel.getHeight()));
            this.edittxtAddProductLength.setText(String.valueOf(newProductSessionModel.getLength()));
            this.edittxtAddExportPaletteQuantityPer.setText(String.valueOf(newProductSessionModel.getItemPerPalletForExport()));
            this.edittxtAddPaletteLength.setText(String.valueOf(newProductSessionModel.getPalletLength()));
            for (ProductPropertiesBaseModel language : newProductSessionModel.getLanguages()) {
                createLanguageItem(language);
            }
            // Manufacturers go through selectedManufacturer so createManufacturerItem builds their
            // chips and ids. Their picker positions are filled in onSuccess once manufacturerList
            // exists.
            selectedManufacturer.addAll(newProductSessionModel.getManufacturers());
            createManufacturerItem();
            this.checkAddProductHasExpiryDate.setChecked(newProductSessionModel.hasExpiryDate());
            // Only the ids are kept here, because the spinner rows do not exist until the
            // properties reply.
            this.selectCountyId = newProductSessionModel.getCountryId();
            this.selectFirmId = newProductSessionModel.getFirmId();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnAdminAddProductFragmentInteractionListener {
        void onAdminAddProductFragmentInteraction();

        /**
         * Receives "Barcode", "Piece", "Package", "Palette" or "Parcel", the same names
         * onCreateView switches on.
         */
        void onAdminAddProductFragmentClickedScan(String fieldName);

        /**
         * Called after a successful save, once the confirmation dialog is closed.
         */
        void onAdminAddProductReset();
    }

    /**
     * Replies are handled only while the fragment is added, so a reply after removal changes
     * nothing. The request name given to WebServiceRequest selects the branch, and the response is
     * cast to the wrapper holding the data type passed with that request.
     */
    @Override
    public <T> void onSuccess(String tag, String urltype, T response) {
        if (this.isAdded()) {
            switch (urltype) {
                case "apiGetAllProductProperties":
                    productData = ((WebServiceResponseModel<ProductPropertiesModel>) response).getData();

                    // The lists are filled only while empty, so a second properties reply in this
                    // instance adds no duplicate rows. The placeholder goes in at index 0, then
                    // the row whose id equals the restored selectFirmId is selected; the last
                    // match wins, and no match leaves the placeholder. Example: restored id 12
                    // found at index 3 selects row 3.
                    if (firmList == null || firmList.isEmpty()) {
                        firmList.addAll(productData.getFirms());
                        ProductPropertiesBaseModel selectFirm = new ProductPropertiesBaseModel(-1, "Lütfen bir firma seçiniz");
                        firmList.add(0, selectFirm);
                        // The adapter is set only after the list is filled; until then the spinner
                        // has no selected item.
                        spinnerAddProductFirms.setAdapter(firmAdapter);
                        int indexFirms = 0;
                        for (int i = 0; i < firmList.size(); i++) {
                            if (firmList.get(i).getId() == selectFirmId) {
                                indexFirms = i;
                            }
                        }
                        spinnerAddProductFirms.setSelection(indexFirms);
                    }

                    // Same steps for countries, matched against selectCountyId.
                    if (countyOfOriginList == null || countyOfOriginList.isEmpty()) {
                        countyOfOriginList.addAll(productData.getCountyOfOrigins());
                        ProductPropertiesBaseModel selectCountyOfOrigins = new ProductPropertiesBaseModel(-1, "Lütfen bir üretim yeri seçiniz");
                        countyOfOriginList.add(0, selectCountyOfOrigins);
                        spinnerAddProductCountryOfOrigins.setAdapter(countyOfOriginsAdapter);
                        int indexCounty = 0;
                        for (int i = 0; i < countyOfOriginList.size(); i++) {
                            if (countyOfOriginList.get(i).getId() == selectCountyId) {
                                indexCounty = i;
                            }
                        }
                        spinnerAddProductCountryOfOrigins.setSelection(indexCounty);
                    }

                    if (manufacturerList == null || manufacturerList.isEmpty()) {
                        manufacturerList.addAll(productData.getManufacturers());
                        // Manufacturers restored from the draft get their rows, so the picker
                        // pre-checks them.
                        for (ProductPropertiesBaseModel manufacturer : selectedManufacturer) {
                            // Positions are manufacturerList indexes: a restored manufacturer
                            // whose id matches the third server row adds index 2.
                            for (int k = 0; k < manufacturerList.size(); k++) {
                                if (manufacturer.getId() == manufacturerList.get(k).getId()) {
                                    selectManufacturerPosition.add(k);
                                }
                            }
                        }
                    }

                    if (productLanguageList == null || productLanguageList.isEmpty()) {
                        productLanguageList.addAll(productData.getProductLanguages());
                    }

                    // Only names of three characters or fewer reach the autocomplete; a two-letter
                    // name is kept and a seven-letter one is not.
                    if (newProductLanguageList == null || newProductLanguageList.isEmpty()) {
                        for (ProductPropertiesBaseModel item : productData.getProductLanguages()) {
                            if(item.getName().length()<=3){
                                newProductLanguageList.add(item);
                            }
                        }
                    }

                    break;
                // Clears the whole form and then fills it from the found product. Clearing first
                // keeps values from an earlier lookup or draft out of fields the product lacks.
                case "apiGetProductByBarcode":
                    if (loginProgressDialog != null) {
                        loginProgressDialog.dismiss();
                    }
                    //Clear ui items
                    edittxtAddProductName.setText("");
                    checkAddProductHasExpiryDate.setChecked(false);
                    edittxtAddProductWeight.setText("");
                    edittxtAddProductWidth.setText("");
                    edittxtAddProductLength.setText("");
                    edittxtAddProductHeight.setText("");
                    edittxtAddPaletteLength.setText("");
                    edittxtAddProductPieceBarcode.setText("");
                    edittxtAddProductPieceUnit.setText("");
                    edittxtAddProductPackageBarcode.setText("");
                    edittxtAddProductPackageUnit.setText("");
                    edittxtAddProductParcelBarcode.setText("");
                    edittxtAddProductParcelUnit.setText("");
                    edittxtAddProductPaletteBarcode.setText("");
                    edittxtAddProductPaletteUnit.setText("");
                    edittxtAddProductLanguage.setText("");
                    layoutLanguageGroup.removeAllViews();
                    layoutManufacturerGroup.removeAllViews();
                    imgvAdminAddProductImage.setVisibility(View.GONE);
                    selectedManufacturerIds.clear();
                    selectedManufacturer.clear();
                    selectManufacturerPosition.clear();

                    //Set Values from server
                    ProductDetailModel productDetailData = ((WebServiceResponseModel<ProductDetailModel>) response).getData();
                    edittxtAddProductName.setText(productDetailData.getName());
                    // If any call in this block throws, the remaining fields in it keep the empty
                    // values set above.
                    try {
                        edittxtAddProductWeight.setText(String.valueOf(productDetailData.getWeight()));
                        edittxtAddProductWidth.setText(String.valueOf(productDetailData.getWidth()));
                        edittxtAddProductLength.setText(String.valueOf(productDetailData.getLength()));
                        edittxtAddProductHeight.setText(String.valueOf(productDetailData.getHeight()));
                        edittxtAddPaletteLength.setText(String.valueOf(productDetailData.getPalletLength()));
                        edittxtAddExportPaletteQuantityPer.setText(String.valueOf(productDetailData.getItemPerPalletForExport()));
                    }catch (Exception e){}

                    // Only attribute id 1 is read. Each of its values fills the barcode/unit pair
                    // whose name it equals exactly.
                    for (ProductAttributeModel attr : productDetailData.getProductAttributes()) {
                        if (attr.getId() == 1) {
                            for (ProductAttributeValuesModel val : attr.getValues()) {
                                if (val.getName().equals("Adet")) {
                                    edittxtAddProductPieceBarcode.setText(val.getSku());
                                    edittxtAddProductPieceUnit.setText(String.valueOf(val.getItemPerPackage()));
                                }
                                if (val.getName().equals("Paket")) {
                                    edittxtAddProductPackageBarcode.setText(val.getSku());
                                    edittxtAddProductPackageUnit.setText(String.valueOf(val.getItemPerPackage()));
                                }
                                if (val.getName().equals("Koli")) {
                                    edittxtAddProductParcelBarcode.setText(val.getSku());
                                    edittxtAddProductParcelUnit.setText(String.valueOf(val.getItemPerPackage()));
                                }
                                if (val.getName().equals("Palet")) {
                                    edittxtAddProductPaletteBarcode.setText(val.getSku());
                                    edittxtAddProductPaletteUnit.setText(String.valueOf(val.getItemPerPackage()));
                                }
                            }
                        }
                    }

                    // Specifications are matched by exact name. The label-language value is split
                    // on commas, and each trimmed name is matched against productLanguageList, so
                    // "A, B" yields chips for A and B when both exist. Chips made here carry an
                    // Integer id tag, like those from createLanguageItem.
                    for (ProductSpecificationModel spec : productDetailData.getSpecifications()) {
                        if (spec.Name.equals("Etiket Yazı Dili")) {
                            for (String languageName : spec.getValue().split(",")) {
                                for (int i = 0; i < productLanguageList.size(); i++) {
                                    if (languageName.trim().equals(productLanguageList.get(i).getName())) {
                                        final View colorview = LayoutInflater.from(getContext()).inflate(R.layout.admin_add_product_manufacturer_items, layoutLanguageGroup, false);
                                        final TextView textManufacturerName = (TextView) colorview.findViewById(R.id.textManufacturerName);
                                        final View imageLanguageClose = colorview.findViewById(R.id.imageManufacturerClose);
                                        textManufacturerName.setText(productLanguageList.get(i).getName());
                                        colorview.setTag(productLanguageList.get(i).getId());
                                        imageLanguageClose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                layoutLanguageGroup.removeView(colorview);
                                            }
                                        });
                                        layoutLanguageGroup.addView(colorview);
                                        // Stops at the first language that matches this name.
                                        break;
                                    }
                                }
                            }
                        }

                        // The country is picked by name: the last matching row wins, and no match
                        // selects the placeholder at index 0.
                        if (spec.Name.equals("Üretim Yeri")) {
                            int selectedCountryValue = 0;

                            for (int i = 0; i < countyOfOriginList.size(); i++) {
                                if (countyOfOriginList.get(i).getName().equals(spec.getValue())) {
                                    selectedCountryValue = i;
                                }
                            }
                            spinnerAddProductCountryOfOrigins.setSelection(selectedCountryValue);
                        }

                        // This specification is matched against firmList, so it sets the firm
                        // spinner, not the manufacturer chips.
                        if (spec.Name.equals("Üretici")) {
                            int selectedFirmValue = 0;
                            for (int i = 0; i < firmList.size(); i++) {
                                if (firmList.get(i).getName().equals(spec.getValue())) {
                                    selectedFirmValue = i;
                                }
                            }
                            spinnerAddProductFirms.setSelection(selectedFirmValue);
                        }
                    }

                    // Positions are rebuilt so the picker opens with the product's manufacturers
                    // already checked.
                    if (productDetailData.getManufacturers().size() > 0) {
                        for (int i = 0; i < productDetailData.getManufacturers().size(); i++) {
                            ManufacturerModel manufacturer = productDetailData.getManufacturers().get(i);
                            selectedManufacturer.add(new ProductPropertiesBaseModel(manufacturer.getId(), manufacturer.getName()));

                            for (int k = 0; k < manufacturerList.size(); k++) {
                                if (manufacturer.getId() == manufacturerList.get(k).getId()) {
                                    selectManufacturerPosition.add(k);
                                }
                            }
                        }

                        // createManufacturerItem appends chips without clearing the group, which
                        // was cleared above.
                        createManufacturerItem();
                    }

                    if (productDetailData.getPictureUrl() != null && productDetailData.getPictureUrl().size() > 0) {
                        // Only the first picture URL is used; Ion loads it into the view
                        // asynchronously.
                        Ion.with(imgvAdminAddProductImage).load(productDetailData.getPictureUrl().get(0));
                        imgvAdminAddProductImage.setVisibility(View.VISIBLE);
                    } else {
                        imgvAdminAddProductImage.setVisibility(View.GONE);
                    }

                    checkAddProductHasExpiryDate.setChecked(productDetailData.hasExpiryDate());
                    break;
                case "apiAddProduct":
                    // The draft is dropped once the server accepts the product, so the next form
                    // does not restore it.
                    editor.remove("newProductModel");
                    editor.apply();
                    loginProgressDialog.dismiss();
                    new MaterialDialog.Builder(getContext()).content("Ürün başarılı bir şekilde kaydedildi.")
                            .positiveText(getResources().getString(R.string.button_ok_title))
                            .onPositive((dialog, which) -> {
                                dialog.dismiss();
                                // The host resets only after the user dismisses the confirmation.
                                mListener.onAdminAddProductReset();
                            }).build().show();
                    break;
            }
        }
    }

    @Override
    public <T> void onFail(String tag, String urltype, T response) {
        // The server message is read before the added check. The lookup branch shows its own fixed
        // text instead of this message.
        String errorMessage = ((WebServiceResponseModel<String>) response).getReturnMessage();
        if (this.isAdded()) {
            switch (urltype) {
                // Nothing to dismiss here, because the properties request opens no progress
                // dialog.
                case "apiGetAllProductProperties":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(errorMessage, getContext());
                    break;
                case "apiAddProduct":
                    if (loginProgressDialog != null) {
                        loginProgressDialog.dismiss();
                    }
                    DialogHelper.CreateSignupOrLoginErrorPopUp(errorMessage, getContext());

                    break;
                case "apiGetProductByBarcode":
                    if (loginProgressDialog != null) {
                        loginProgressDialog.dismiss();
                    }
                    DialogHelper.CreateSignupOrLoginErrorPopUp("Ürün bulunamadı", getContext());
                    break;
            }
        }
    }

    /**
     * Connection failures close any open progress dialog and show the generic unavailable message,
     * whichever request failed.
     */
    @Override
    public <T> void onConnectionFail(String tag, String urltype, T response) {
        if (this.isAdded()) {
            if (loginProgressDialog != null) {
                loginProgressDialog.dismiss();
            }
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
        }
    }

    /**
     * Same handling as a connection failure; neither the request name nor the response is read.
     */
    @Override
    public <T> void onServiceFail(String tag, String urltype, T response) {
        if (this.isAdded()) {
            if (loginProgressDialog != null) {
                loginProgressDialog.dismiss();
            }
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
        }
    }

    /**
     * Unhandled exceptions end the same way as service failures, so no request-specific handling
     * happens.
     */
    @Override
    public <T> void onUnhandledException(String tag, String urltype, T response) {
        if (this.isAdded()) {
            if (loginProgressDialog != null) {
                loginProgressDialog.dismiss();
            }
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
        }
    }

    /**
     * Inflates a chip from the manufacturer chip layout, tags it with the language's Integer id
     * and appends it to layoutLanguageGroup. Tapping the close icon removes only this chip, and
     * the save reads ids from the chips that remain. This method does not check for duplicates;
     * the autocomplete handler does that before calling it.
     */
    private void createLanguageItem(ProductPropertiesBaseModel selectedItem) {
        final View colorview = LayoutInflater.from(mContext).inflate(R.layout.admin_add_product_manufacturer_items, layoutLanguageGroup, false);
        final TextView textManufacturerName = (TextView) colorview.findViewById(R.id.textManufacturerName);
        final View imageManufacturerClose = colorview.findViewById(R.id.imageManufacturerClose);
        textManufacturerName.setText(selectedItem.getName());
        colorview.setTag(selectedItem.getId());
        imageManufacturerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutLanguageGroup.removeView(colorview);
            }
        });
        layoutLanguageGroup.addView(colorview);
    }

}
