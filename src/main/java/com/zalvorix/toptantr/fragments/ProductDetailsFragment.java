/*
 * Shows one product's details from a web service and lets the user add it to the cart, add it to
 * or remove it from the wishlist, share it, and subscribe to or unsubscribe from back-in-stock
 * alerts. onCreateView binds the views, wires the click handlers and starts the detail request.
 * Every reply comes back through the IWebServiceCallback methods and is routed by its method-name
 * string. The detail reply stores the ProductDetailModel in `data`, fills the screen, picks one of
 * three add-to-cart layouts (attribute buttons, grouped quantity fields or gift-set quantity
 * fields) and then requests the vendor list. A successful cart add is followed by a cart fetch,
 * and that reply drives a confirmation dialog, an analytics event and the host's cart-badge
 * callbacks; most click handlers read `data`, so they assume the detail reply has already arrived.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.MainActivity;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.adapters.ProductImagesRecyclerViewAdapter;
import com.zalvorix.toptantr.adapters.ProductVendorListRecyclerViewAdapter;
import com.zalvorix.toptantr.adapters.ProductZoomableImagesRecyclerViewAdapter;
import com.zalvorix.toptantr.adapters.RelatedProductImagesRecyclerViewAdapter;
import com.zalvorix.toptantr.interfaces.IProductImageItemCallback;
import com.zalvorix.toptantr.interfaces.IProductVendorCallback;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.interfaces.IWhatsAppCallback;
import com.zalvorix.toptantr.models.BaseAttributeModel;
import com.zalvorix.toptantr.models.CombinationAttributeItemModel;
import com.zalvorix.toptantr.models.ManufacturerModel;
import com.zalvorix.toptantr.models.ProductAttributeModel;
import com.zalvorix.toptantr.models.ProductAttributeValuesModel;
import com.zalvorix.toptantr.models.ProductDetailModel;
import com.zalvorix.toptantr.models.ProductOverviewModel;
import com.zalvorix.toptantr.models.ProductRibbonModel;
import com.zalvorix.toptantr.models.ProductSubgroupForValidation;
import com.zalvorix.toptantr.models.ProductSubgroupModel;
import com.zalvorix.toptantr.models.ProductSubgroupProductModel;
import com.zalvorix.toptantr.models.ProductSubgroupProductsForValidation;
import com.zalvorix.toptantr.models.ProductVendorModel;
import com.zalvorix.toptantr.models.ShoppingCartAddItemModel;
import com.zalvorix.toptantr.models.ShoppingCartAddSubgroupProductModel;
import com.zalvorix.toptantr.models.ShoppingCartModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.DialogHelper;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.zalvorix.toptantr.utilities.helpers.TouchImageView;
import com.zalvorix.toptantr.utilities.helpers.UIHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.wang.avi.AVLoadingIndicatorView;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ProductDetailsFragment.OnDetailsFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ProductDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProductDetailsFragment extends Fragment implements IWebServiceCallback, IProductImageItemCallback, IProductVendorCallback {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constants or the arguments silently come back as null or 0.
     */
    private static final String ARG_PRODUCT_GUID = "argProductGuid";
    private static final String ARG_BACKSTACK_PRODUCTS = "argBackstackProducts";
    private static final String ARG_BACKSTACK_PRODUCT_POSITION = "argBackstackProductPosition";
    /**
     * GUID used to build the detail request path, to open the login flow with this product, and to
     * compare against a vendor's product before navigating to it.
     */
    private String mProductGuid;
    /**
     * Product list from the previous screen. Wishlist replies set the favorite flag on the entry
     * at mBackstackProductPosition, so that list shows the change when the user returns.
     */
    private ArrayList<ProductOverviewModel> mBackstackProducts;
    /**
     * Index into mBackstackProducts. The value -1 makes the wishlist handlers skip updating the
     * list. If no arguments were given it stays at the int default 0.
     */
    private int mBackstackProductPosition;
    /**
     * Connector shared by all requests on this screen. onCreate sets its delegate to this
     * fragment, so every reply lands in onSuccess or one of the failure callbacks.
     */
    public WebServiceConnector webServiceConnector = new WebServiceConnector();
    private OnDetailsFragmentInteractionListener mListener;
    private ScrollView scrvProductDetailsFragmentMain;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Countdown started by setCountdownTimer. onDestroyView cancels it so later ticks do not write
     * into a destroyed view.
     */
    private CountDownTimer campaignTimer;
    private PreferenceHelper mPreferenceHelper;
    private Button btnSubscribeBackInStock;
    private Button btnUnsubscribeBackInStock;
    private Button btnAddToCartPlus;
    private Button btnAddToCartMinus;
    private Button btnAddtoCart;
    private Button productDetailFragmentBtnBack;
    private Button btnProductBasketContinue;
    private Button btnProductViewCart;
    private Button btnProductBuy;
    private Intent shareIntent;
    private AVLoadingIndicatorView productDetailFragmentLoadingIndicator;
    private TextView txtvwDetailsFragProductDescription;
    private IWhatsAppCallback whatsAppCallback;
    private TextView txtvwDetailsFragProductBrand;
    private TextView txtvwDetailsSpecificationAttributes;
    private TextView txtwvDetailsOutOfStock;
    private TextView txtwvDetailsSelectedVendor;
    private TextView txtvwDetailsFragProductOldPrice;
    private TextView txtvwDetailsFragProductNewPrice;
    private TextView textViewFragmentDetailsProfitPercentage;
    private TextView textViewFragmentDetailsProfitAmount;
    private TextView txtvProductDetailsCampaignDetailsTitle;
    private TextView txtvProductDetailsCampaignDetailsShortDescription;
    private TextView txtvProductDetailsCampaignDetailsTimer;
    private TextView txtProductNameBasketText;
    private TextView txtProductQuentityBasketText;
    private TextView txtProductPriceBasketText;
    private TextView txtProductPieceBasketText;
    private TextView txtvProductDetailsFragmentPackageExplanation;
    private RecyclerView recyclerViewProductImage;
    private WebView webView360degreePictures;
    private WebView wvDetailsFullDescriptionText;
    private LinearLayout linearLayoutWhatsApp;
    private LinearLayout linearLayoutProductDetailsProductFullDescription;
    private LinearLayout linearLayoutProductDetailsProductSpecifications;
    private LinearLayout linearLayoutDetailsFragmentProfits;
    private LinearLayout layoutProductDetailsFragmentAmountContainer;
    private LinearLayout linearLayoutProductDetailsCampaignDetails;
    private LinearLayout linearLayoutProductTagAttributes;
    private FloatingActionButton btnShow360degreePictures;
    private FrameLayout layoutProductDetailsFragmentFullscreenImageContainer;
    private FrameLayout layoutProductDetailsFragmentAllAddToCardContainer;
    private RecyclerView recyclerViewProductImageFullscreen;
    private ImageButton imgbtnProductDetailsFragmentFullscreenImageClose;
    private ImageButton productDetailFragmentBtnFavorite;
    private RecyclerView recyclerViewRelatedProductImage;
    private RecyclerView rvProductDetailVendors;
    private ProgressBar pbProductDetailVendors;
    private EditText edittxtItemCount;
    private LinearLayout layoutProductDetailsFragmentDescription;
    private Boolean isProductFavorite;
    private RelativeLayout relativeLayoutFavProductDetails;
    private LinearLayout layoutProductDetailsFragmentStandardProductAddToCart;
    private LinearLayout layoutProductDetailsFragmentGroupProductAddToCart;
    private Spinner spinnerProductDetailCombinationAttributes;
    private RelativeLayout layoutProductDetailsCombinationAttributesContainer;
    private ImageButton productDetailFragmentBtnShare;
    private RelatedProductImagesRecyclerViewAdapter relatedProductImagesRecyclerViewAdapter;
    private LinearLayout productDetailFragmentAttributeChoiceContainer;
    /**
     * Buttons made from the values of the attribute whose id is 1, kept in value order. The
     * combination spinner handler and the pre-selection loop find a button by that position, so
     * button order must match the value list order.
     */
    private List<ViewGroup> productAttributeAllValues;
    private ArrayList<View> productAttributeButtons;
    /**
     * Together these three ids form the attribute entry sent with cart and wishlist requests: the
     * key is "attributeId_mappingId" and the value is the chosen value id. For example ids 1, 12
     * and 40 give key "1_12" and value "40". All three stay 0 until attribute buttons are created.
     */
    private int selectedProductAttributeId;
    private int selectedProductAttributeMappingId;
    private int selectedProductAttributeValueId;
    private int selectedProductAttributeButtonId;
    private ShareActionProvider mShareActionProvider;
    /**
     * Holds the last dialog opened by alertMessage. onFail and the cart reply dismiss it before
     * showing their own feedback.
     */
    private MaterialDialog dialog, loginProgressDialog;
    private ImageView productBasketImage;
    private ImageView productDetailFragmentRibbonImage;
    /**
     * Detail model from the apiGetProductDetail reply. It is null until that reply arrives, and
     * the share, favorite, add-to-cart and spinner handlers all read it.
     */
    private ProductDetailModel data;
    private List<ProductAttributeValuesModel> combinationAttributeValueList;
    private ArrayAdapter<ProductAttributeValuesModel> combinationAttributeAdapter;
    private List<ProductOverviewModel> relatedProductImageList;
    private ProductImagesRecyclerViewAdapter productImagesRecyclerViewAdapter;
    private ProductZoomableImagesRecyclerViewAdapter productZoomableImagesRecyclerViewAdapter;
    /**
     * Quantity shared by the plus/minus handlers, the add-to-cart handler and the cart reply, each
     * of which re-parses edittxtItemCount before using it.
     */
    int itemCount;
    /**
     * Unit price reported to analytics. It is set from the plain or discounted price in the detail
     * reply, or from the chosen attribute value's price when an attribute button is clicked.
     */
    private double finalValueForFirebase = 0;
    /**
     * finalValueForFirebase times the quantity field, computed when the cart add succeeds and sent
     * as the analytics event value.
     */
    private double finalPrice = 0;
    private ProductVendorListRecyclerViewAdapter productVendorListRecyclerViewAdapter;
    /**
     * Each gallery needs its own SnapHelper, because a SnapHelper serves only one RecyclerView at
     * a time. Both make a horizontal swipe stop on a whole image.
     */
    private final SnapHelper snapHelper = new PagerSnapHelper();
    private final SnapHelper snapHelper2 = new PagerSnapHelper();

    /***
     * Gruplu ürünlerin doğrulaması için her alt grubun miktar alanlarını, stok bilgilerini
     * ve grup için girilmesi gereken toplam miktarı (maxQuantity) tutar.
     */
    private List<ProductSubgroupForValidation> productSubgroupsForValidation;
    /**
     * Text colors captured from the subgroup quantity fields as they are built. The validators
     * restore defaultFieldColor after a field has been shown in red; since the fields share one
     * layout, the last captured value is used for all.
     */
    int defaultFieldColor, defaultStockTextColor;


    /**
     * Bu fragment için ürünün GUID bilgisini (mProductGuid), geri dönüşte kullanılacak ürün listesini (mBackstackProducts)
     * ve bu ürün listesi içindeki ürünün pozisyonunu (mBackstackProductPosition) alır.
     *
     * @param productGuid                   Ürünün GUID bilgisi
     * @param backstackProducts             Ürün listesi
     * @param backstackProductPosition      Ürün listesi içindeki pozisyonu
     * @return                              ProductDetailsFragment
     */
    public static ProductDetailsFragment newInstance(String productGuid,
                                                     ArrayList<ProductOverviewModel> backstackProducts,
                                                     int backstackProductPosition) {
        // Arguments go through a Bundle set with setArguments, which the system keeps if it
        // recreates the fragment, so onCreate can always read them back from there.
        ProductDetailsFragment fragment = new ProductDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PRODUCT_GUID, productGuid);
        // The list is stored as a Serializable, which is why the parameter is an ArrayList rather
        // than a plain List.
        args.putSerializable(ARG_BACKSTACK_PRODUCTS, backstackProducts);
        args.putInt(ARG_BACKSTACK_PRODUCT_POSITION, backstackProductPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Boş constructor metot.
     */
    public ProductDetailsFragment() {
    }

    /**
     * Reads the arguments and prepares the connector and preference helper before onCreateView
     * issues the first request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Ürün GUID, geri dönüşte açılacak ürün listesi ve ürün listesi içindeki ürünün pozisyonu,
        // varsa bu fragment için aktarılmış olan argumentlerden alınarak ilgili değişkenlere atanır.
        if (getArguments() != null) {
            mProductGuid = getArguments().getString(ARG_PRODUCT_GUID);
            // Unchecked cast back to the list type put in by newInstance. A missing key yields
            // null here.
            mBackstackProducts = (ArrayList<ProductOverviewModel>) getArguments().getSerializable(ARG_BACKSTACK_PRODUCTS);
            mBackstackProductPosition = getArguments().getInt(ARG_BACKSTACK_PRODUCT_POSITION);
        }
        // Must happen before apiGetProductDetail runs in onCreateView; otherwise the connector
        // would have no delegate to call back.
        webServiceConnector.iWebServiceCallbackDelegate = this;

        //Preference helper değişkenine yeni bir nesne atanır.
        mPreferenceHelper = new PreferenceHelper();
    }

    /**
     * Binds every view, installs all click and selection listeners, then starts the detail
     * request. Content is filled only when the reply reaches onSuccess.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_details, container, false);
        scrvProductDetailsFragmentMain = (ScrollView) view.findViewById(R.id.scrvProductDetailsFragmentMain);
        // Collapses the host activity's app bar to zero height while this screen is shown.
        // onDestroyView sets it back to WRAP_CONTENT, so the two must stay paired.
        final AppBarLayout appbar = (AppBarLayout) getActivity().findViewById(R.id.appbarMain);
        ViewGroup.LayoutParams params = appbar.getLayoutParams();
        params.height = 0;
        appbar.setLayoutParams(params);


        layoutProductDetailsFragmentAllAddToCardContainer = (FrameLayout) view.findViewById(R.id.layoutProductDetailsFragmentAllAddToCardContainer);
        txtwvDetailsOutOfStock = (TextView) view.findViewById(R.id.txtwvDetailsOutOfStock);
        productDetailFragmentLoadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.productDetailFragmentLoadingIndicator);
        linearLayoutDetailsFragmentProfits = (LinearLayout) view.findViewById(R.id.linearLayoutDetailsFragmentProfits);
        // The profit row stays hidden until the price logic in onSuccess, or an attribute button
        // click, decides there is a discount to show.
        linearLayoutDetailsFragmentProfits.setVisibility(View.GONE);
        layoutProductDetailsFragmentAmountContainer = (LinearLayout) view.findViewById(R.id.layoutProductDetailsFragmentAmountContainer);
        linearLayoutProductDetailsCampaignDetails = (LinearLayout) view.findViewById(R.id.linearLayoutProductDetailsCampaignDetails);
        layoutProductDetailsFragmentDescription = (LinearLayout) view.findViewById(R.id.layoutProductDetailsFragmentDescription);
        textViewFragmentDetailsProfitPercentage = (TextView) view.findViewById(R.id.textViewFragmentDetailsProfitPercentage);
        textViewFragmentDetailsProfitAmount = (TextView) view.findViewById(R.id.textViewFragmentDetailsProfitAmount);
        linearLayoutProductDetailsProductFullDescription = (LinearLayout) view.findViewById(R.id.linearLayoutProductDetailsProductFullDescription);
        linearLayoutProductDetailsProductSpecifications = (LinearLayout) view.findViewById(R.id.linearLayoutProductDetailsProductSpecifications);
        wvDetailsFullDescriptionText = (WebView) view.findViewById(R.id.wvDetailsFullDescriptionText);
        relativeLayoutFavProductDetails = (RelativeLayout) view.findViewById(R.id.relativeLayoutFavProductDetails);
        relatedProductImageList = new ArrayList<>();
        recyclerViewRelatedProductImage = (RecyclerView) view.findViewById(R.id.recyclerViewRelatedProductImage);
        linearLayoutProductTagAttributes = (LinearLayout) view.findViewById(R.id.linearLayoutProductTagAttributes);
        txtvProductDetailsFragmentPackageExplanation = (TextView) view.findViewById(R.id.txtvProductDetailsFragmentPackageExplanation);
        recyclerViewProductImage = (RecyclerView) view.findViewById(R.id.recyclerViewProductImage);
        recyclerViewProductImageFullscreen = (RecyclerView) view.findViewById(R.id.recyclerViewProductImageFullscreen);
        productDetailFragmentBtnShare = (ImageButton) view.findViewById(R.id.productDetailFragmentBtnShare);
        // Builds a plain-text share from the product name and URI and lets the user pick an app
        // through a chooser. It depends on `data` having been loaded.
        productDetailFragmentBtnShare.setOnClickListener(clickedView -> {
            shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String shareBody = data.getName() + "\n\n" + data.getUri();
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, data.getName());
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        });
        txtvwDetailsFragProductBrand = (TextView) view.findViewById(R.id.txtvwDetailsFragProductBrand);
        txtvwDetailsFragProductDescription = (TextView) view.findViewById(R.id.txtvwDetailsFragProductDescription);
        txtvwDetailsFragProductOldPrice = (TextView) view.findViewById(R.id.txtvwDetailsFragProductOldPrice);
        txtvwDetailsFragProductNewPrice = (TextView) view.findViewById(R.id.txtvwDetailsFragProductNewPrice);
        txtvwDetailsSpecificationAttributes = (TextView) view.findViewById(R.id.txtvwDetailsSpecificationAttributes);
        txtwvDetailsSelectedVendor = (TextView) view.findViewById(R.id.txtwvDetailsSelectedVendor);
        txtvProductDetailsCampaignDetailsTitle = (TextView) view.findViewById(R.id.txtvProductDetailsCampaignDetailsTitle);
        txtvProductDetailsCampaignDetailsTimer = (TextView) view.findViewById(R.id.txtvProductDetailsCampaignDetailsTimer);
        txtvProductDetailsCampaignDetailsShortDescription = (TextView) view.findViewById(R.id.txtvProductDetailsCampaignDetailsShortDescription);
        productDetailFragmentRibbonImage = (ImageView) view.findViewById(R.id.productDetailFragmentRibbonImage);
        productDetailFragmentAttributeChoiceContainer = (LinearLayout) view.findViewById(R.id.productDetailFragmentAttributeChoiceContainer);
        layoutProductDetailsFragmentFullscreenImageContainer = (FrameLayout) view.findViewById(R.id.layoutProductDetailsFragmentFullscreenImageContainer);
        imgbtnProductDetailsFragmentFullscreenImageClose = (ImageButton) view.findViewById(R.id.imgbtnProductDetailsFragmentFullscreenImageClose);
        // Closing the fullscreen overlay only hides it. The zoom adapter and scroll position stay,
        // and the next thumbnail tap resets them.
        imgbtnProductDetailsFragmentFullscreenImageClose.setOnClickListener(clikedView -> {
            layoutProductDetailsFragmentFullscreenImageContainer.setVisibility(View.GONE);
        });
        txtvwDetailsFragProductDescription.setText("");
        btnAddtoCart = (Button) view.findViewById(R.id.btnAddtoCart);
        btnAddToCartMinus = (Button) view.findViewById(R.id.btnAddToCartMinus);
        // Minus starts disabled; the plus handler enables it once the quantity is at least 1.
        btnAddToCartMinus.setEnabled(false);
        btnAddToCartPlus = (Button) view.findViewById(R.id.btnAddToCartPlus);
        edittxtItemCount = (EditText) view.findViewById(R.id.edittxtItemCount);
        // A 5-character LengthFilter caps the quantity at 99999, so the Integer.parseInt calls on
        // this field cannot exceed the int range.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(5);
        edittxtItemCount.setFilters(FilterArray);
        btnShow360degreePictures = (FloatingActionButton) view.findViewById(R.id.btnShow360degreePictures);
        productAttributeAllValues = new ArrayList<>();

        // Adds one to the typed quantity. For example "3" becomes "4", and a blank field is first
        // set to "0" and then becomes "1". The result is always at least 1, so minus ends up
        // enabled in both branches.
        btnAddToCartPlus.setOnClickListener(clickedView -> {

            if (!(edittxtItemCount.getText().toString().trim().equals(""))) {

                itemCount = Integer.parseInt(edittxtItemCount.getText().toString());
                if (itemCount == 0) {
                    btnAddToCartMinus.setEnabled(false);
                }
                itemCount = itemCount + 1;
                edittxtItemCount.setText(String.valueOf(itemCount));
                btnAddToCartMinus.setEnabled(true);

            } else {
                edittxtItemCount.setText("0");
                itemCount = Integer.parseInt(edittxtItemCount.getText().toString());
                itemCount = itemCount + 1;
                edittxtItemCount.setText(String.valueOf(itemCount));
                btnAddToCartMinus.setEnabled(true);
            }
        });

        // Subtracts one but never goes below zero because of Math.max. For example "5" becomes "4"
        // and keeps minus enabled, while "1" becomes "0" and disables minus.
        btnAddToCartMinus.setOnClickListener(clikedView -> {

            if (!(edittxtItemCount.getText().toString().trim().equals(""))) {
                itemCount = Integer.parseInt(edittxtItemCount.getText().toString());
                itemCount = Math.max(itemCount - 1, 0);

                if (itemCount == 0) {
                    btnAddToCartMinus.setEnabled(false);
                } else {
                    btnAddToCartPlus.setEnabled(true);
                }
                edittxtItemCount.setText(String.valueOf(itemCount));
            } else {
                // A blank field is normalized to "0" and minus is disabled, because there is
                // nothing to subtract.
                edittxtItemCount.setText("0");
                itemCount = Integer.parseInt(edittxtItemCount.getText().toString());
                edittxtItemCount.setText(String.valueOf(itemCount));
                btnAddToCartMinus.setEnabled(false);
            }
        });

        /***
         * Sepete ürün ekleniyor.
         * Bunun iki farklı olası durumu var: 1) Basit ürün, 2) Gruplu ürün (hediye seti dahil).
         */
        btnAddtoCart.setOnClickListener(v -> {

            //Eğer üründen sepete eklenecek gruplar varsa geçerlilik kontrolü yapılıyor
            if(data.hasSubgroups()){
                // Grouped products are checked by one of two validators. Each validator marks its
                // own errors on the fields, so a failure here needs no further message.
                boolean validationPassed=false; //Varsayılan değer false

                //Üründen sepete eklenecek gruplar varsa ve bu aynı zamanda bir hediye seti ise:
                if(data.isGiftSetProduct()){
                    validationPassed = validateGiftSetProductCounts(false);
                }
                //Üründen sepete eklenecek gruplar varsa ve bu normal (standart) gruplu bir ürün ise:
                else{
                    validationPassed = validateGroupProductCounts();
                }

                /***
                 * Validasyon geçerli ise ürün sepete ekleniyor.
                 * Geçerli değilse zaten validasyon rutini kullanıcıya hatayı göstermektedir.
                 */
                if(validationPassed){
                    //Sepete gruplu ürünleri eklemek için API'ye bu formatta gönderim yapmak gerekiyor.
                    ShoppingCartAddItemModel requestData=new ShoppingCartAddItemModel();
                    requestData.setQuantity(1); //Gruplu ürün her zaman bir adet olarak ekleniyor.
                    requestData.setProductGuid(data.getProductGuid());
                    requestData.setGroupProduct(true);
                    // Sends one subgroup entry per non-blank quantity field; blank fields are left
                    // out. Validation has already failed on any field that does not parse, so
                    // parseInt here sees only numeric text.
                    for(ProductSubgroupForValidation pfv: productSubgroupsForValidation){
                        for(ProductSubgroupProductsForValidation psfv:pfv.getSubgroupProductsForValidations()){
                            if(psfv.getField().getText() != null && !psfv.getField().getText().toString().trim().matches("")){
                                ShoppingCartAddSubgroupProductModel subgroupProduct = new ShoppingCartAddSubgroupProductModel(psfv.getId(), 0, Integer.parseInt(psfv.getField().getText().toString()));
                                requestData.getSubgroupProducts().add(subgroupProduct);
                            }
                        }
                    }
                    //Ürünü sepete eklemeden kullanıcı login mi kontrolü yapılıyor
                    String customerGuid = mPreferenceHelper.GetCustomPreferences(getContext()).getString("customerGuid","");
                    // An empty customerGuid or the string "0" is treated as not logged in, and the
                    // user is offered the signup/login flow instead of the request.
                    if(customerGuid.equals("") || customerGuid.equals("0")){
                        //Kullanıcı login değilse bir dialog ile ilgili mesaj veriliyor ve yönlendiriliyor
                        new MaterialDialog.Builder(getContext())
                                .title(getString(R.string.warning))
                                .content(getString(R.string.signup_or_login_warning))
                                .autoDismiss(false)
                                .positiveText(getString(R.string.signup))
                                .onPositive((dialog, which) -> {
                                    // Hands the current product GUID to the host's login screen.
                                    // autoDismiss(false) is why both buttons dismiss the dialog
                                    // themselves.
                                    mListener.onDetailsFragmentOpenLoginFragment(mProductGuid);
                                    dialog.dismiss();
                                })
                                .negativeText(getString(R.string.cancel))
                                .onNegative((dialog, which) -> dialog.dismiss())
                                .build().show();
                    }
                    else{
                        apiAddToCart(requestData,customerGuid);
                    }
                }
            } //Eğer üründen sepete eklenecek gruplar yoksa diğer kontroller yapılıyor ve ürün sepete ekleniyor
            else{
                // Standard products need a quantity of at least 1. A blank field and a zero both
                // show the same dialog and send no request.
                if (edittxtItemCount.getText().toString().trim().equals("")) {
                    new MaterialDialog.Builder(getContext())
                            .content("Üründen en az 1 adet ekleyiniz.")
                            .negativeText(getResources().getString(R.string.info_dialog_pwd_recovery_negative_button_text))
                            .show();
                } else {
                    itemCount = Integer.parseInt(edittxtItemCount.getText().toString());
                    if (itemCount == 0) {
                        new MaterialDialog.Builder(getContext())
                                .content("Üründen en az 1 adet ekleyiniz.")
                                .negativeText(getResources().getString(R.string.info_dialog_pwd_recovery_negative_button_text))
                                .show();
                    } else {
                        String customerGuid = mPreferenceHelper.GetCustomPreferences(getContext()).getString("customerGuid","");
                        String productGuid = mProductGuid;

                        if(customerGuid.equals("") || customerGuid.equals("0")){
                            new MaterialDialog.Builder(getContext())
                                    .title(getString(R.string.warning))
                                    .content(getString(R.string.signup_or_login_warning))
                                    .autoDismiss(false)
                                    .positiveText(getString(R.string.signup))
                                    .onPositive((dialog, which) -> {
                                        mListener.onDetailsFragmentOpenLoginFragment(mProductGuid);
                                        dialog.dismiss();
                                    })
                                    .negativeText(getString(R.string.cancel))
                                    .onNegative((dialog, which) -> dialog.dismiss())
                                    .build().show();
                        }
                        else{
                            // Builds the attribute entries for a standard product. The entries
                            // reflect whichever attribute button was last clicked.
                            List<BaseAttributeModel> attributeModelList = new ArrayList<>();
                            //Üründe farklı kombinaston fiyatları varsa iki özellik değeri bilgisi API'ye gönderiliyor
                            if(data.hasCombinationWithDifferentPrice()){
                                // With combination pricing, two entries are sent: the chosen value
                                // of the id-1 attribute, and the spinner's chosen value of the
                                // second attribute in data.getProductAttributes().
                                BaseAttributeModel attribute1 = new BaseAttributeModel(
                                        String.valueOf(selectedProductAttributeId)+"_"+String.valueOf(selectedProductAttributeMappingId),
                                        String.valueOf(selectedProductAttributeValueId));

                                // The spinner adapter was built from this same value list, so the
                                // spinner position indexes it directly. For example position 2
                                // sends that list's third value id.
                                BaseAttributeModel attribute2 = new BaseAttributeModel(
                                        String.valueOf(data.getProductAttributes().get(1).getId())+"_"+String.valueOf(data.getProductAttributes().get(1).getProductAttributeMappingId()),
                                        String.valueOf(data.getProductAttributes().get(1).getValues().get(spinnerProductDetailCombinationAttributes.getSelectedItemPosition()).getId()));
                                attributeModelList.add(attribute1);
                                attributeModelList.add(attribute2);
                            }
                            //Üründe farklı kombinaston fiyatları yoksa tek özellik bilgisi içeren normal ürün yapısı oluşturulur
                            else{
                                // Single-attribute products send one entry. If no attribute with
                                // id 1 exists, the selected ids keep their default 0, so the entry
                                // is key "0_0" with value "0".
                                BaseAttributeModel attribute = new BaseAttributeModel(String.valueOf(selectedProductAttributeId)+"_"+String.valueOf(selectedProductAttributeMappingId), String.valueOf(selectedProductAttributeValueId));
                                attributeModelList.add(attribute);
                            }

                            // The quantity comes from itemCount, which was parsed just above and
                            // is known to be non-zero.
                            ShoppingCartAddItemModel shoppingCartItemsForApiOrder = new ShoppingCartAddItemModel(productGuid,attributeModelList,itemCount);
                            apiAddToCart(shoppingCartItemsForApiOrder,customerGuid);
                        }
                    }
                }
            }

        });

        // Clicks are forwarded to the host through whatsAppCallback, which onAttach takes from the
        // host context.
        linearLayoutWhatsApp = (LinearLayout) view.findViewById(R.id.linearLayoutWhatsApp);
        /***
         * WhatsApp alanına tıklandığında parent Activity içindeki whatsapp metoduna köprü oluşturulur.
         */
        linearLayoutWhatsApp.setOnClickListener(clickedView -> whatsAppCallback.openWhatsApp());

        // Geri butonuna tıklanıyor.
        productDetailFragmentBtnBack = (Button) view.findViewById(R.id.productDetailFragmentBtnBack);
        // Pops this fragment off the back stack. onDestroyView then restores the app bar.
        productDetailFragmentBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Önceki fragmente geri dönülür
                getFragmentManager().popBackStack();

            }
        });

        /***
         * ÜRÜN DETAY FAVORİ
         */
        productDetailFragmentBtnFavorite = (ImageButton) view.findViewById(R.id.productDetailFragmentBtnFavorite);
        // Toggles the favorite. Removal is sent straight away, while adding asks a logged-out user
        // to sign up first; the reply updates the icon and the data.isFavorite flag that this
        // check reads.
        productDetailFragmentBtnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String customerGuid = mPreferenceHelper.GetCustomPreferences(getContext()).getString("customerGuid", "");
                String productGuid = mProductGuid;

                if(data.isFavorite()){
                    apiDeleteFromWishlist(productGuid, customerGuid);
                }else {
                    if (customerGuid.equals("") || customerGuid.equals("0")) {
                        new MaterialDialog.Builder(getContext())
                                .title(getString(R.string.warning))
                                .content("Favori listenize ürün eklemeden önce üye olmalısınız")
                                .autoDismiss(false)
                                .positiveText(getString(R.string.signup))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        mListener.onDetailsFragmentOpenLoginFragment(mProductGuid);
                                        dialog.dismiss();
                                    }
                                })
                                .negativeText(getString(R.string.cancel))
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .build().show();
                    } else {
                        // The wishlist request reuses the cart model with the current attribute
                        // selection. apiAddToWishlist overwrites the quantity passed here with 1.
                        List<BaseAttributeModel> attributeModelList = new ArrayList<>();

                        BaseAttributeModel attribute = new BaseAttributeModel(
                                String.valueOf(selectedProductAttributeId) + "_" + String.valueOf(selectedProductAttributeMappingId),
                                String.valueOf(selectedProductAttributeValueId));
                        attributeModelList.add(attribute);

                        ShoppingCartAddItemModel shoppingCartItemsForApiOrder = new ShoppingCartAddItemModel(productGuid, attributeModelList, itemCount);
                        apiAddToWishlist(shoppingCartItemsForApiOrder, customerGuid);
                    }
                }

            }
        });
        /***
         * Stoğa tekrar girince bilgilendirme için abone olma işlemi
         */
        btnSubscribeBackInStock = (Button) view.findViewById(R.id.btnSubscribeBackInStock);
        // Subscribes to back-in-stock alerts for the loaded product. This check treats only an
        // empty customerGuid as logged out.
        btnSubscribeBackInStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String customerGuid = mPreferenceHelper.GetCustomPreferences(getContext()).getString("customerGuid", "");
                if(customerGuid.isEmpty()){
                    new MaterialDialog.Builder(getContext())
                            .title(getString(R.string.warning))
                            .content(getString(R.string.signup_or_login_warning))
                            .autoDismiss(false)
                            .positiveText(getString(R.string.signup))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    mListener.onDetailsFragmentOpenLoginFragment(mProductGuid);
                                    dialog.dismiss();
                                }
                            })
                            .negativeText(getString(R.string.cancel))
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .build().show();
                }else{
                    apiSubscribeBackInStock(data.getProductGuid(),customerGuid);
                }
            }
        });
        /***
         * Stoğa tekrar girince bilgilendirme aboneliğinden çıkma işlemi
         */
        btnUnsubscribeBackInStock = (Button) view.findViewById(R.id.btnUnsubscribeBackInStock);
        // Mirror of the subscribe handler; the reply switches the visible button back to
        // subscribe.
        btnUnsubscribeBackInStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String customerGuid = mPreferenceHelper.GetCustomPreferences(getContext()).getString("customerGuid", "");
                if(customerGuid.isEmpty()){
                    new MaterialDialog.Builder(getContext())
                            .title(getString(R.string.warning))
                            .content(getString(R.string.signup_or_login_warning))
                            .autoDismiss(false)
                            .positiveText(getString(R.string.signup))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    mListener.onDetailsFragmentOpenLoginFragment(mProductGuid);
                                    dialog.dismiss();
                                }
                            })
                            .negativeText(getString(R.string.cancel))
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .build().show();
                }else{
                    apiUnsubscribeBackInStock(data.getProductGuid(),customerGuid);
                }
            }
        });

        /**
         * Bu blokta üründen sepete eklenme işlemleri için kullanılan view'lar tanımlanıyor.
         * Bunlardan layoutProductDetailsFragmentStandardProductAddToCart bir ürünü normal (standart)
         * bir ürün ise, layoutProductDetailsFragmentGroupProductAddToCart ise ürün gruplu (hediye seti vs...)
         * bir ürün ise aktif hale gelecektir. Ürün gruplu ise içinde ürün alternatifleri gösterilecektir.
         */
        layoutProductDetailsFragmentStandardProductAddToCart = (LinearLayout) view.findViewById(R.id.layoutProductDetailsFragmentStandardProductAddToCart);
        layoutProductDetailsFragmentGroupProductAddToCart = (LinearLayout) view.findViewById(R.id.layoutProductDetailsFragmentGroupProductAddToCart);


        // The combination spinner lists the values of the second product attribute. Its container
        // is shown only when the product has differently priced combinations.
        spinnerProductDetailCombinationAttributes = (Spinner) view.findViewById(R.id.spinnerProductDetailCombinationAttributes);
        layoutProductDetailsCombinationAttributesContainer = (RelativeLayout) view.findViewById(R.id.layoutProductDetailsCombinationAttributesContainer);

        // When the second attribute changes, the matching combination prices are copied into the
        // first attribute's values. Every button's price text is then refreshed, and the selected
        // button is clicked again so the header price and profit recompute from the updated model.
        spinnerProductDetailCombinationAttributes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds ProductAttributeValuesModel items, so the selected position
                // maps straight to a second-attribute value.
                ProductAttributeValuesModel secondCombinationAttribute = (ProductAttributeValuesModel) combinationAttributeAdapter.getItem(position);
                ProductAttributeModel firstProductAttributeModel = data.getProductAttributes().get(0);
                // Finds the combination whose first value is the current button selection and
                // whose second value is the spinner choice, then writes its prices into that first
                // value. This changes `data` in place, so later button clicks read combination
                // prices.
                for (CombinationAttributeItemModel combinationAttributeItem: data.getCombinationAttributeItems()) {
                    if (combinationAttributeItem.getAttributeValueId1() == selectedProductAttributeValueId){
                        if (combinationAttributeItem.getAttributeValueId2() == secondCombinationAttribute.getId()) {
                            for (ProductAttributeValuesModel secondCombinationAttributeValues: firstProductAttributeModel.getValues()) {
                                if (secondCombinationAttributeValues.getId() == combinationAttributeItem.getAttributeValueId1()){
                                    secondCombinationAttributeValues.setPrice(combinationAttributeItem.getPrice());
                                    secondCombinationAttributeValues.setPriceText(combinationAttributeItem.getPriceDisplay());
                                    secondCombinationAttributeValues.setPerItemPriceText(combinationAttributeItem.getPerItemPriceText());
                                    secondCombinationAttributeValues.setOldPrice(combinationAttributeItem.getOldPrice());
                                    secondCombinationAttributeValues.setOldPriceText(combinationAttributeItem.getOldPriceDisplay());
                                    secondCombinationAttributeValues.setItemPerPackage(combinationAttributeItem.getItemPerPackage());
                                }
                            }
                        }
                    }
                }
                // Position counter that pairs each button with the first attribute's value at the
                // same index.
                int indexForButtons = 0;

                for (View productAttributeButton: productAttributeButtons) {
                    for (CombinationAttributeItemModel attributeItem: data.getCombinationAttributeItems()) {
                        // A combination applies to a button when the second value matches the
                        // spinner choice, both mapping ids match the two attributes, and the first
                        // value at this button's index matches. For example button 1 with spinner
                        // value 7 takes the item whose value ids are (first value 1's id, 7).
                        if (secondCombinationAttribute.getId() == attributeItem.getAttributeValueId2() && data.getProductAttributes().get(1).getProductAttributeMappingId() == attributeItem.getProdutAttributeId2() && data.getProductAttributes().get(0).getProductAttributeMappingId() == attributeItem.getProdutAttributeId1() && data.getProductAttributes().get(0).getValues().get(indexForButtons).getId() == attributeItem.getAttributeValueId1()){
                            TextView firstAttributePackageCount = (TextView) productAttributeButton.findViewById(R.id.itemAttributeButtonItemPerPackage);
                            firstAttributePackageCount.setText("(" + attributeItem.getItemPerPackage() + " " + getString(R.string.attributeSelectionPieces) +")");
                            TextView firstAttributePrice = (TextView) productAttributeButton.findViewById(R.id.itemAttributeButtonPrice);
                            firstAttributePrice.setText(attributeItem.getPriceDisplay());
                            TextView firstAttributePerItemOldPrice = (TextView) productAttributeButton.findViewById(R.id.itemAttributeButtonPerItemOldPrice);
                            String perItemNewPriceText = null;
                            String perItemOldPriceText = attributeItem.getOldPriceDisplay();
                            // A null old price hides the struck-through label. Otherwise the
                            // strike-through flag is added on top of the existing paint flags.
                            if (perItemOldPriceText != null) {
                                firstAttributePerItemOldPrice.setVisibility(View.VISIBLE);
                                firstAttributePerItemOldPrice.setText(perItemOldPriceText);
                                firstAttributePerItemOldPrice.setPaintFlags(
                                        firstAttributePerItemOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            } else {
                                firstAttributePerItemOldPrice.setVisibility(View.GONE);
                            }
                            // Per-item label is the per-item price text followed by "/" and the
                            // singular piece string.
                            perItemNewPriceText = attributeItem.getPerItemPriceText() + "/" + getString(R.string.attributeSelectionPiece);
                            TextView firstAttributePerItemNewPrice = (TextView) productAttributeButton.findViewById(R.id.itemAttributeButtonPerItemNewPrice);
                            firstAttributePerItemNewPrice.setText(perItemNewPriceText);
                        }
                    }
                    indexForButtons++;
                }

                // Re-clicks the currently selected button so its listener runs again with the
                // prices just copied into its value model.
                for (int i = 0; i < data.getProductAttributes().get(0).getValues().size(); i++){
                    if (data.getProductAttributes().get(0).getValues().get(i).getId() == selectedProductAttributeValueId) {
                        productAttributeButtons.get(i).callOnClick();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**
         * Satıcı listesi için ProgressBar ve RecyclerView tanımlanıyor.
         */
        pbProductDetailVendors = (ProgressBar) view.findViewById(R.id.pbProductDetailVendors);
        // The vendor list stays hidden behind pbProductDetailVendors until apiGetProductVendors
        // replies.
        rvProductDetailVendors = (RecyclerView) view.findViewById(R.id.rvProductDetailVendors);
        rvProductDetailVendors.setLayoutManager(new LinearLayoutManager(getContext()));

        // The detail request is sent last, after every view field is bound, because onSuccess
        // writes into those fields.
        this.apiGetProductDetail(mProductGuid);
        return view;
    }

    /**
     * The host must implement OnDetailsFragmentInteractionListener; otherwise a RuntimeException
     * is thrown here. The host is also cast to IWhatsAppCallback and Activity, so it has to be
     * both as well.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDetailsFragmentInteractionListener) {
            mListener = (OnDetailsFragmentInteractionListener) context;
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            // A host that is not an IWhatsAppCallback fails here with a ClassCastException.
            whatsAppCallback = (IWhatsAppCallback) context;
            firebaseAnalytics.setCurrentScreen((Activity) context, "ProductDetails", null);
        } else {
            // The exception carries the host's toString followed by a fixed text.
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }
    }

    /**
     * Acts only when mShareActionProvider has been set, giving it a bare ACTION_SEND intent.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Share action provider varsa paylaşım intent'i atanıyor.
        if (mShareActionProvider != null) {
            shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }

    /**
     * Clearing the listener after detach is why the reply callbacks return early when isAdded is
     * false.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Cancels the campaign countdown and restores the app bar height that onCreateView set to
     * zero, before the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        if(campaignTimer != null){
            campaignTimer.cancel();
        }
        final AppBarLayout appbar = (AppBarLayout) getActivity().findViewById(R.id.appbarMain);
        ViewGroup.LayoutParams params = appbar.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        appbar.setLayoutParams(params);
        super.onDestroyView();
    }

    /**
     * Called by the thumbnail adapter with the tapped index. The fullscreen list is unfrozen,
     * every visible zoom page is reset, and the list jumps to the same index, which works because
     * both adapters share one URL list.
     */
    @Override
    public void onProductImageRecyclerViewItemClicked(int position) {
        recyclerViewProductImageFullscreen.setLayoutFrozen(false);
        // Only attached children are reset. Each item view is cast to TouchImageView, so the zoom
        // adapter must keep that view type.
        int visibleChildCount = recyclerViewProductImageFullscreen.getChildCount();
        for (int i = 0; i < visibleChildCount; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerViewProductImageFullscreen.getChildViewHolder(recyclerViewProductImageFullscreen.getChildAt(i));
            TouchImageView TIV = (TouchImageView) viewHolder.itemView;
            TIV.resetZoom();
        }
        // Scrolling happens before the overlay is shown, so it opens already on the tapped
        // picture.
        recyclerViewProductImageFullscreen.scrollToPosition(position);
        layoutProductDetailsFragmentFullscreenImageContainer.setVisibility(View.VISIBLE);
    }

    /*
     * Ürün detayını getirir.
     */
    public void apiGetProductDetail(String productBrandGuid) {
        // Requests "Product/<guid>/Detail". The method-name string "apiGetProductDetail" is the
        // key onSuccess and the failure callbacks switch on, so it must match those case labels
        // exactly.
        String actionName = "Product/" + productBrandGuid + "/Detail";
        Type resultType = new TypeToken<ProductDetailModel>() {
        }.getType();
        // Call web service
        webServiceConnector.WebServiceRequest(getContext(), 0, actionName, "GET", null, "apiGetProductDetail", resultType);
    }

    private void apiGetInstallmentOptions() {
    }

    private void apiGetQuestions() {
    }

    private void apiGetReviews() {
    }


    /**
     * Ürünün satıcılar listesini getirir. Ürün detaylarında bir listede gösterilir.
     * @param productBrandGuid Ürünün GUID bilgisi.
     */
    private void apiGetProductVendors(String productBrandGuid) {
        // Shows the progress bar in place of the list. The apiGetProductVendors success case hides
        // it again.
        rvProductDetailVendors.setVisibility(View.GONE);
        pbProductDetailVendors.setVisibility(View.VISIBLE);
        // The reply is typed as a List of ProductVendorModel through the TypeToken.
        String actionName = "Product/" + productBrandGuid + "/Vendors";
        Type resultType = new TypeToken<List<ProductVendorModel>>() {
        }.getType();
        // Call web service
        webServiceConnector.WebServiceRequest(getContext(), 0, actionName, "GET", null, "apiGetProductVendors", resultType);
    }

    /***
     * Bu web servis metodu, ürünü (standart ya da gruplu) kullanıcının sepetine eklemek için kullanılıyor.
     * @param shoppingCartAddItem Sepete eklenecek ürün bilgisi
     * @param customerGuid Hangi kişinin sepetine ekleme yapıldığına dair kullanıcının GUID bilgisi
     */
    public void apiAddToCart(ShoppingCartAddItemModel shoppingCartAddItem, String customerGuid) {
        // Disabling the button and showing a wait text blocks repeated adds. enableAddToCartButton
        // restores it after the cart reply or after any failure of this request or the cart fetch.
        btnAddtoCart.setEnabled(false);
        btnAddtoCart.setText("Lütfen Bekleyiniz...");
        String actionName = "Customer/ShoppingCart/Item/Add";
        Type resultType = new TypeToken<String>() {
        }.getType();
        Gson gson = new Gson();
        // Gson serializes the model and parses it back as a JsonObject, the body type the
        // connector accepts for POST.
        JsonObject jsonObject = gson.fromJson(gson.toJson(shoppingCartAddItem), JsonObject.class);
        // Call web service
        webServiceConnector.WebServiceRequest(getContext(), 1,
                actionName, "POST", jsonObject, "apiAddToCart", resultType);
    }

    /***
     * Kullanıcının alışveriş sepetini getirir.
     *
     * @param customerGuid Kullanıcının GUID bilgisi
     */
    public void apiGetShoppingCartItems(String customerGuid) {
        // Fetched only after a successful add; its reply opens the confirmation dialog and
        // supplies the cart item count.
        String actionName = "Customer/ShoppingCart";
        Type resultType = new TypeToken<ShoppingCartModel>() {
        }.getType();
        // Call web service
        webServiceConnector.WebServiceRequest(getContext(), 1, actionName, "GET", null, "apiGetShoppingCartItems", resultType);
    }

    /***
     * Bu web servis metodu, ürünü kullanıcının istek listesine eklemek için kullanılır.
     * Metot, ürünü ekleme için onun bilgilerini ve eklemeyi yapan kullanıcının GUID bilgisini alır.
     * @param shoppingCartAddItem İstek listesine eklenecek ürün bilgisi
     * @param customerGuid Hangi kişinin istek listesine ekleme yapıldığına dair kullanıcının GUID bilgisi
     */
    public void apiAddToWishlist(ShoppingCartAddItemModel shoppingCartAddItem, String customerGuid) {
        // Wishlist entries are always sent with quantity 1, whatever quantity the caller put in.
        shoppingCartAddItem.setQuantity(1);
        String actionName = "Customer/Wishlist/Item";
        Type resultType = new TypeToken<String>() {
        }.getType();
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(gson.toJson(shoppingCartAddItem), JsonObject.class);
        // Call web service
        webServiceConnector.WebServiceRequest(getContext(), 1,
                actionName, "POST", jsonObject, "apiAddToWishlist", resultType);
    }

    /***
     * Bu web servis metodu, ürünü kullanıcının istek listesinden silmek için kullanılır.
     * Metot, ürünü istek listesinden silme için onun bilgilerini ve silmeyi yapan kullanıcının GUID bilgisini alır.
     * @param productGuid Silinecek ürünün GUID bilgisi
     * @param customerGuid Silmeyi yapan kullanıcının GUID bilgisi
     */
    public void apiDeleteFromWishlist(String productGuid, String customerGuid) {
        // DELETE with the product GUID in the path and no body.
        String actionName = "Customer/Wishlist/Item/" + productGuid;
        Type resultType = new TypeToken<String>() {
        }.getType();
        // Call web service
        webServiceConnector.WebServiceRequest(getContext(), 1,
                actionName, "DELETE", null, "apiDeleteFromWishlist", resultType);
    }

    /***
     * Bu metod, ürün stoğa tekrar girdiğinde bilgilendirme sistemine abone olmak amacıyla kullanılır.
     * @param productKey Abone olunacak ürünün key bilgisi
     * @param customerGuid Aboneliği sağlayan kişinin GUID bilgisi.
     */
    public void apiSubscribeBackInStock(String productKey, String customerGuid){
        // Hides the page behind the loading indicator while the request runs. The success case or
        // any failure callback shows the page again.
        productDetailFragmentLoadingIndicator.show();
        scrvProductDetailsFragmentMain.setVisibility(View.INVISIBLE);
        // The customerGuid argument is not part of this request; the path carries only the product
        // key.
        String actionName = "Product/" + productKey + "/Subscribe";
        Type resultType = new TypeToken<String>() {
        }.getType();
        webServiceConnector.WebServiceRequest(getContext(), 1, actionName, "GET", null, "apiSubscribeBackInStock", resultType);
    }
    /***
     * Bu metod, ürün stoğa tekrar girdiğinde bilgilendirme sisteminden çıkmak amacıyla kullanılır.
     * @param productKey Abonelikten çıkılacak ürünün key bilgisi
     * @param customerGuid Abonelikten çıkma yapan kişinin GUID bilgisi.
     */
    public void apiUnsubscribeBackInStock(String productKey, String customerGuid){
        // Same hide-and-wait pattern as subscribing, restored by the same callbacks.
        productDetailFragmentLoadingIndicator.show();
        scrvProductDetailsFragmentMain.setVisibility(View.INVISIBLE);
        String actionName = "Product/" + productKey + "/Unsubscribe";
        Type resultType = new TypeToken<String>() {
        }.getType();
        webServiceConnector.WebServiceRequest(getContext(), 1, actionName, "GET", null, "apiUnsubscribeBackInStock", resultType);
    }

    /**
     * Routes each reply by its method name. Every case assumes the views from onCreateView still
     * exist, which the isAdded guard protects.
     */
    @Override
    public <T> void onSuccess(String tag, String methodName, T response) {
        // Drops replies that arrive after the fragment is detached or has no activity, since
        // getContext and the views would be unusable.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        switch (methodName) {
            case "apiGetProductDetail":
                // Every reply arrives wrapped in WebServiceResponseModel, and getData returns the
                // typed payload.
                data = ((WebServiceResponseModel<ProductDetailModel>) response).getData();
                List<String> pictureUrlList = new ArrayList<>();
                // Falls back to the single thumbnail when there are no pictures. Both galleries
                // get the same list, so index i means the same image in each.
                if(data.getPictureUrl().size() != 0){
                    pictureUrlList = data.getPictureUrl();
                } else{
                    //Resim listesi boşsa küçük resim kullanılıyor.
                    pictureUrlList.add(data.getPictureThumbUrl());
                }

                productImagesRecyclerViewAdapter = new ProductImagesRecyclerViewAdapter(pictureUrlList);
                recyclerViewProductImage.setHasFixedSize(true);
                recyclerViewProductImage.setAdapter(productImagesRecyclerViewAdapter);
                productImagesRecyclerViewAdapter.productImageItemCallback = this;

                // The fullscreen adapter gets no click callback; only thumbnails open the overlay.
                productZoomableImagesRecyclerViewAdapter = new ProductZoomableImagesRecyclerViewAdapter(pictureUrlList);
                recyclerViewProductImageFullscreen.setHasFixedSize(true);
                recyclerViewProductImageFullscreen.setAdapter(productZoomableImagesRecyclerViewAdapter);

                //Ürünün marka bilgisi yazılıyor.
                for (ManufacturerModel manufacturerModel: data.getManufacturers()){
                    txtvwDetailsFragProductBrand.setText(manufacturerModel.getName());
                }
                //Ürün açıklaması wvDetailsFullDescriptionText WebView'ına yükleniyor.
                if (data.getFullDescription() == null || data.getFullDescription().isEmpty()) {
                    linearLayoutProductDetailsProductFullDescription.setVisibility(View.GONE);
                }else {
                    wvDetailsFullDescriptionText.loadDataWithBaseURL(null, data.getFullDescription(), "text/html", "utf-8", null);
                }
                txtvwDetailsFragProductDescription.setText(data.getName());
                //Eğer satıcı adı var ise o getiriliyor ürün detayından.
                if(data.getVendorName() != null && !data.getVendorName().isEmpty()){
                    txtwvDetailsSelectedVendor.setText("Satıcı: " + data.getVendorName());
                }
                /***
                 * Eğer ürünün Ribbon varsa
                 */
                if(data.getProductRibbons().size() > 0){
                    // Each ribbon's position string sets the ribbon image's gravity, so with
                    // several ribbons the last one's position applies. An unknown position string
                    // leaves the layout params as they were.
                    for (ProductRibbonModel productRibbonModel: data.getProductRibbons()){
                        switch (productRibbonModel.getPosition()){
                            case "top-right":
                                FrameLayout.LayoutParams productDetailRibbonImageParametersTopRight = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, // Corresponding to layout_width
                                        ViewGroup.LayoutParams.WRAP_CONTENT  // Corresponding to layout_height
                                );
                                productDetailRibbonImageParametersTopRight.gravity = Gravity.TOP | Gravity.END;
                                productDetailFragmentRibbonImage.setLayoutParams(productDetailRibbonImageParametersTopRight);
                                break;
                            case "bottom-right":
                                FrameLayout.LayoutParams productDetailRibbonImageParametersBottomRight = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, // Corresponding to layout_width
                                        ViewGroup.LayoutParams.WRAP_CONTENT  // Corresponding to layout_height
                                );
                                productDetailRibbonImageParametersBottomRight.gravity = Gravity.BOTTOM | Gravity.END;
                                productDetailFragmentRibbonImage.setLayoutParams(productDetailRibbonImageParametersBottomRight);
                                break;
                            case "bottom-left":
                                FrameLayout.LayoutParams productDetailRibbonImageParametersBottomLeft = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, // Corresponding to layout_width
                                        ViewGroup.LayoutParams.WRAP_CONTENT  // Corresponding to layout_height
                                );
                                productDetailRibbonImageParametersBottomLeft.gravity = Gravity.BOTTOM | Gravity.START ;
                                productDetailFragmentRibbonImage.setLayoutParams(productDetailRibbonImageParametersBottomLeft);
                                break;
                            case "top-left":
                                FrameLayout.LayoutParams productDetailRibbonImageParametersTopLeft = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, // Corresponding to layout_width
                                        ViewGroup.LayoutParams.WRAP_CONTENT  // Corresponding to layout_height
                                );
                                productDetailRibbonImageParametersTopLeft.gravity = Gravity.TOP | Gravity.START ;
                                productDetailFragmentRibbonImage.setLayoutParams(productDetailRibbonImageParametersTopLeft);
                                break;
                            case "center":
                                FrameLayout.LayoutParams productDetailRibbonImageParametersCenter = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, // Corresponding to layout_width
                                        ViewGroup.LayoutParams.WRAP_CONTENT  // Corresponding to layout_height
                                );
                                productDetailRibbonImageParametersCenter.gravity = Gravity.CENTER;
                                productDetailFragmentRibbonImage.setLayoutParams(productDetailRibbonImageParametersCenter);
                                break;
                            case "top-middle":
                                FrameLayout.LayoutParams productDetailRibbonImageParametersTopMiddle = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, // Corresponding to layout_width
                                        ViewGroup.LayoutParams.WRAP_CONTENT  // Corresponding to layout_height
                                );
                                productDetailRibbonImageParametersTopMiddle.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL  ;
                                productDetailFragmentRibbonImage.setLayoutParams(productDetailRibbonImageParametersTopMiddle);
                                break;
                            case "right-middle":
                                FrameLayout.LayoutParams productDetailRibbonImageParametersRightMiddle = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, // Corresponding to layout_width
                                        ViewGroup.LayoutParams.WRAP_CONTENT  // Corresponding to layout_height
                                );
                                productDetailRibbonImageParametersRightMiddle.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                                productDetailFragmentRibbonImage.setLayoutParams(productDetailRibbonImageParametersRightMiddle);
                                break;
                            case "left-middle":
                                FrameLayout.LayoutParams productDetailRibbonImageParametersLeftMiddle = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, // Corresponding to layout_width
                                        ViewGroup.LayoutParams.WRAP_CONTENT  // Corresponding to layout_height
                                );
                                productDetailRibbonImageParametersLeftMiddle.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                                productDetailFragmentRibbonImage.setLayoutParams(productDetailRibbonImageParametersLeftMiddle);
                                break;
                            case "bottom-middle":
                                FrameLayout.LayoutParams productDetailRibbonImageParametersBottomMiddle = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, // Corresponding to layout_width
                                        ViewGroup.LayoutParams.WRAP_CONTENT  // Corresponding to layout_height
                                );
                                productDetailRibbonImageParametersBottomMiddle.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL  ;
                                productDetailFragmentRibbonImage.setLayoutParams(productDetailRibbonImageParametersBottomMiddle);
                                break;
                        }
                    }
                    // The image itself always comes from the first ribbon in the list.
                    Ion.with(productDetailFragmentRibbonImage)
                            .load(data.getProductRibbons().get(0).getRibbonPictureUrl());
                }
                /***
                 * Eski fiyat var ve de 0 değilse
                 */
                if (data.getOldPrice() != null && !data.getOldPrice().equals("0")) {
                    // Runs when an old price exists and is not the literal "0". Prices arrive as
                    // comma-decimal strings and are converted with replace(",", ".") before
                    // parsing.
                    linearLayoutDetailsFragmentProfits.setVisibility(View.VISIBLE);
                    if (data.getPriceWithDiscount() == null) {
                        txtvwDetailsFragProductNewPrice.setText(data.getPriceDisplay());
                        finalValueForFirebase = Double.valueOf(data.getPrice().replace(",","."));
                        String oldPrice = data.getOldPrice().replace(",", ".");
                        String newPrice = data.getPrice().replace(",", ".");
                        // Discount percentage is (old − new) × 100 / old. For example old "120,00"
                        // and new "90,00" give 25, shown through the "##" pattern as "%25", and a
                        // profit of 30 shown with two decimals.
                        Double percentage = (Double.valueOf(oldPrice) - Double.valueOf(newPrice)) * 100 / Double.valueOf(oldPrice);
                        Double profit = Double.valueOf(oldPrice) - Double.valueOf(newPrice);
                        DecimalFormat format = new DecimalFormat("##");
                        DecimalFormat propertFormat = new DecimalFormat("##.00");
                        textViewFragmentDetailsProfitPercentage.setText("%" + format.format(percentage) + " " + getString(R.string.product_detail_discount));
                        textViewFragmentDetailsProfitAmount.setText(propertFormat.format(profit) + " TL " + getString(R.string.product_detail_profit));
                    } else {
                        // A discounted price takes priority over the plain price for display, the
                        // analytics value and the profit figures.
                        txtvwDetailsFragProductNewPrice.setText(data.getPriceWithDiscountDisplay());
                        finalValueForFirebase = Double.valueOf(data.getPriceWithDiscount().replace(",","."));
                        String oldPrice = data.getOldPrice().replace(",", ".");
                        String newPrice = data.getPriceWithDiscount().replace(",", ".");
                        Double percentage = (Double.valueOf(oldPrice) - Double.valueOf(newPrice)) * 100 / Double.valueOf(oldPrice);
                        Double profit = Double.valueOf(oldPrice) - Double.valueOf(newPrice);
                        DecimalFormat format = new DecimalFormat("##");
                        DecimalFormat propertFormat = new DecimalFormat("##.00");
                        textViewFragmentDetailsProfitPercentage.setText("%" + format.format(percentage) + " " + getString(R.string.product_detail_discount));
                        textViewFragmentDetailsProfitAmount.setText(propertFormat.format(profit) + " TL " + getString(R.string.product_detail_profit));
                    }
                } else {
                    //Eğer ürünün eski fiyatı yok ise
                    if (data.getPriceWithDiscount() == null) {
                        // With neither an old price nor a discount, the profit row is hidden. Only
                        // grouped products set the header price here; standard products get it
                        // from the attribute selection later.
                        linearLayoutDetailsFragmentProfits.setVisibility(View.GONE);
                        if(data.hasSubgroups()){
                            txtvwDetailsFragProductNewPrice.setText(data.getPriceDisplay());
                        }
                    } else {
                        // With a discount but no old price, the plain price plays the old price.
                        // For example 100 and 80 give "%20" and a profit of 20.
                        linearLayoutDetailsFragmentProfits.setVisibility(View.VISIBLE);
                        txtvwDetailsFragProductNewPrice.setText(data.getPriceWithDiscountDisplay());
                        String oldPrice = data.getPrice().replace(",", ".");
                        String newPrice = data.getPriceWithDiscount().replace(",", ".");
                        Double percentage = (Double.valueOf(oldPrice) - Double.valueOf(newPrice)) * 100 / Double.valueOf(oldPrice);
                        Double profit = Double.valueOf(oldPrice) - Double.valueOf(newPrice);
                        DecimalFormat format = new DecimalFormat("##");
                        DecimalFormat propertFormat = new DecimalFormat("##.00");
                        textViewFragmentDetailsProfitPercentage.setText("%" + format.format(percentage) + " " + getString(R.string.product_detail_discount));
                        textViewFragmentDetailsProfitAmount.setText(propertFormat.format(profit) + " TL " + getString(R.string.product_detail_profit));
                    }
                }
                // One LayoutParams object is shared by every tag view, with its height set to 40dp
                // through dpToPx.
                FrameLayout.LayoutParams lprams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                for (int i = 0; i < data.getTags().size(); i++) {
                    TextView tagText = new TextView(getContext());
                    lprams.height = dpToPx(40);
                    tagText.setId(1200 + i);
                    tagText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.toptantr_tag_textview_rounded));
                    tagText.setText(data.getTags().get(i));
                    tagText.setLayoutParams(lprams);
                    linearLayoutProductTagAttributes.addView(tagText);
                }
                // Builds one bullet line per specification. The SKU line is always appended, even
                // when the specifications section is hidden.
                String productBasicSpecifications = "";
                if (data.getSpecifications().size() == 0) {
                    linearLayoutProductDetailsProductSpecifications.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < data.getSpecifications().size(); i++) {
                        productBasicSpecifications += "• " + data.getSpecifications().get(i).getName() + ": " + data.getSpecifications().get(i).getValue() + "\n";
                    }
                }
                productBasicSpecifications += "• SKU: "+data.getSku();
                txtvwDetailsSpecificationAttributes.setText(productBasicSpecifications);

                //Gruplu ve hediye seti olmayan ürün ise
                if(data.hasSubgroups() && !data.isGiftSetProduct()){

                    // Grouped products that are not gift sets show per-subgroup quantity fields
                    // that must add up to each subgroup's maximum.
                    layoutProductDetailsFragmentStandardProductAddToCart.setVisibility(View.GONE);
                    layoutProductDetailsFragmentGroupProductAddToCart.setVisibility(View.VISIBLE);
                    createGroupProductUI(data.getSubgroups());
                }
                //Eğer ürün gruplu bir ürün ise ve aynı zamanda hediye seti ise
                else if(data.hasSubgroups() && data.isGiftSetProduct()){
                    // Gift sets use the same field layout, but the second group's total is derived
                    // from the first group's total.
                    layoutProductDetailsFragmentStandardProductAddToCart.setVisibility(View.GONE);
                    layoutProductDetailsFragmentGroupProductAddToCart.setVisibility(View.VISIBLE);
                    createGiftSetProductUI(data.getSubgroups(),data.getPercentageForGiftSet());
                }
                //Normal (standart) ürün ise
                else {

                    // Standard products get attribute buttons and the quantity stepper.
                    layoutProductDetailsFragmentStandardProductAddToCart.setVisibility(View.VISIBLE);
                    layoutProductDetailsFragmentGroupProductAddToCart.setVisibility(View.GONE);

                    createProductAttributeButtons(data.getProductAttributes(),data.hasCombinationWithDifferentPrice());
                    int indexForButtons = 0;
                    // Clicks the button of the pre-selected value of the id-1 attribute, which
                    // sets the selection ids, header price and profit. Button order equals value
                    // order, so indexOf gives the right button.
                    for (ProductAttributeModel productAttribute: data.getProductAttributes()) {
                        if (productAttribute.getId() == 1) {
                            for (ProductAttributeValuesModel productAttributeValues: productAttribute.getValues()) {
                                if (productAttributeValues.isPreSelected()){
                                    indexForButtons = productAttribute.getValues().indexOf(productAttributeValues);
                                    View v = productAttributeButtons.get(indexForButtons);
                                    v.callOnClick();
                                }
                            }
                        }
                    }
                }

                // Ürün resimleri için yatay liste ve sayfalama ayarlanıyor.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                // Horizontal managers plus the two snap helpers make both galleries page one image
                // per swipe.
                recyclerViewProductImage.setLayoutManager(layoutManager);
                snapHelper.attachToRecyclerView(recyclerViewProductImage);

                LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerViewProductImageFullscreen.setLayoutManager(layoutManager2);
                snapHelper2.attachToRecyclerView(recyclerViewProductImageFullscreen);

                /* ÜRÜN DETAY İLGİLİ ÜRÜN LİSTE GÖRSEL İŞLEMLERİ */
                recyclerViewRelatedProductImage.setHasFixedSize(true);
                LinearLayoutManager layoutManager3 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerViewRelatedProductImage.setLayoutManager(layoutManager3);
                // Hides the related-products section when there are none; otherwise the shared
                // list is refilled and a new adapter is attached.
                if (data.getRelatedProducts().size() == 0) {

                    relativeLayoutFavProductDetails.setVisibility(View.GONE);
                } else {
                    relatedProductImageList.clear();
                    relatedProductImageList.addAll(data.getRelatedProducts());
                    // The adapter receives mListener so taps on related products are handled by
                    // the host.
                    relatedProductImagesRecyclerViewAdapter = new RelatedProductImagesRecyclerViewAdapter(relatedProductImageList, mListener);
                    recyclerViewRelatedProductImage.setAdapter(relatedProductImagesRecyclerViewAdapter);
                }

                // The 360° button appears only for a non-empty three-D picture URL. Its dialog
                // loads that URL in a WebView with zoom controls and JavaScript enabled.
                if (data.getThreeDPicture() != null && !data.getThreeDPicture().equals("")) {
                    btnShow360degreePictures.setVisibility(View.VISIBLE);
                    btnShow360degreePictures.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final String pictureUrl360 = data.getThreeDPicture();
                            final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                                    .customView(R.layout.fragment_360degree_pictures, false)
                                    .autoDismiss(false)
                                    .negativeText(getResources().getString(R.string.show_360degree_pictures_dialog_negative_button_text))
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .build();

                            // The WebView is looked up in the dialog's custom view after build()
                            // and before show().
                            webView360degreePictures = (WebView) dialog.findViewById(R.id.webView360degreePictures);

                            WebSettings ws = webView360degreePictures.getSettings();

                            ws.setBuiltInZoomControls(true);
                            ws.setJavaScriptEnabled(true);

                            webView360degreePictures.loadUrl(pictureUrl360);

                            dialog.show();
                        }
                    });
                } else {
                    btnShow360degreePictures.setVisibility(View.GONE);
                }
                // Picks the favorite icon from the reply; wishlist replies switch it later.
                if (data.isFavorite()) {
                    productDetailFragmentBtnFavorite.setImageResource(R.drawable.anda_favorite_solid_blue);
                } else {
                    productDetailFragmentBtnFavorite.setImageResource(R.drawable.anda_favorite_outline_black_18dp);
                }
                // In stock: only the add button is shown. Out of stock: the prices and the whole
                // add-to-cart container are hidden.
                if (!data.isOutOfStock()) {
                    btnAddtoCart.setVisibility(View.VISIBLE);
                    btnSubscribeBackInStock.setVisibility(View.GONE);
                    btnUnsubscribeBackInStock.setVisibility(View.GONE);
                }else{
                    txtvwDetailsFragProductOldPrice.setVisibility(View.GONE);
                    txtvwDetailsFragProductNewPrice.setVisibility(View.GONE);
                    layoutProductDetailsFragmentAllAddToCardContainer.setVisibility(View.GONE);
                }
                // Out of stock with subscriptions allowed and no subscription shows Subscribe; out
                // of stock and already subscribed shows Unsubscribe. In any other out-of-stock
                // case neither branch runs and the buttons keep their layout defaults.
                if(data.getAllowBackInStockSubscriptions() && !data.isSubscribedToBackInStock() && data.isOutOfStock()){
                    //Ürün stokta yoksa, abonelik destekleniyorsa ve kullanıcı henüz abone değilse
                    //sepete ekleme butonu yerine abone ol butonu gösterilir.
                    btnAddtoCart.setVisibility(View.GONE);
                    btnSubscribeBackInStock.setVisibility(View.VISIBLE);
                    btnUnsubscribeBackInStock.setVisibility(View.GONE);
                }else if(data.isSubscribedToBackInStock() && data.isOutOfStock()){
                    //Ürün stokta yoksa ve kullanıcı abone ise
                    //sepete ekleme butonu yerine abonelikten çık butonu gösterilir.
                    btnAddtoCart.setVisibility(View.GONE);
                    btnSubscribeBackInStock.setVisibility(View.GONE);
                    btnUnsubscribeBackInStock.setVisibility(View.VISIBLE);
                }
                // Reveals the page only after all sections are filled, then asks for the vendor
                // list.
                productDetailFragmentLoadingIndicator.hide();
                scrvProductDetailsFragmentMain.setVisibility(View.VISIBLE);
                //Hangi satıcılar var bu ürün için satışta
                apiGetProductVendors(data.getProductGuid());
                break;
            case "apiGetProductVendors":
                // The progress bar is hidden on every reply. A null or empty list leaves the list
                // view hidden.
                pbProductDetailVendors.setVisibility(View.GONE);
                List<ProductVendorModel> vendorList = ((WebServiceResponseModel<List<ProductVendorModel>>) response).getData();
                if(vendorList != null && vendorList.size() > 0) {
                    rvProductDetailVendors.setVisibility(View.VISIBLE);
                    // The adapter's callback delegate is this fragment, so vendor taps arrive in
                    // onOpenVendorProduct.
                    productVendorListRecyclerViewAdapter = new ProductVendorListRecyclerViewAdapter();
                    productVendorListRecyclerViewAdapter.productVendorModelList = vendorList;
                    productVendorListRecyclerViewAdapter.productVendorCallbackDelegate = this;
                    rvProductDetailVendors.setAdapter(productVendorListRecyclerViewAdapter);
                }
                break;

            // After a successful add, the analytics total is unit price times the quantity field;
            // for example 12.5 × 4 gives 50.0. A logged-in user's cart is then fetched, and that
            // reply re-enables the button; otherwise it is re-enabled right away.
            case "apiAddToCart":
                String customerGuid = mPreferenceHelper.GetCustomPreferences(getContext()).getString("customerGuid", "");
                finalPrice = finalValueForFirebase * Integer.parseInt(edittxtItemCount.getText().toString());
                Log.d("FINAL_PRICE", String.valueOf(finalPrice));
                if (!customerGuid.isEmpty()) {
                    apiGetShoppingCartItems(customerGuid);

                } else {
                    //If customer not logeed in
                    enableAddToCartButton();
                }

                break;
            // Dismisses any open alert dialog, re-enables the button, logs an ADD_TO_CART
            // analytics event and shows the added-to-cart popup built from the current product.
            case "apiGetShoppingCartItems":
                if (dialog != null) {
                    dialog.dismiss();
                }
                enableAddToCartButton();
                final ShoppingCartModel shoppingCartModel = ((WebServiceResponseModel<ShoppingCartModel>) response).getData();

                final MaterialDialog productAddedToCartNotificationDialog = new MaterialDialog.Builder(getContext())
                        .customView(R.layout.layout_add_basket_popup, false)
                        .title(R.string.basket_pop_up)
                        .titleGravity(GravityEnum.CENTER)
                        .backgroundColor(getResources().getColor(R.color.colorBackgroundMain))
                        .titleColor(getResources().getColor(R.color.colorTextFormSubtitle))
                        .autoDismiss(false)
                        .build();
                itemCount = Integer.parseInt(edittxtItemCount.getText().toString());
                // Event parameters are the product GUID and name, the unit price, the quantity,
                // the total value and the currency code TRY.
                final Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, data.getProductGuid());
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, data.getName());
                params.putDouble(FirebaseAnalytics.Param.PRICE, finalValueForFirebase);
                params.putInt(FirebaseAnalytics.Param.QUANTITY, itemCount);
                params.putDouble(FirebaseAnalytics.Param.VALUE, finalPrice);
                params.putString(FirebaseAnalytics.Param.CURRENCY, "TRY");
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);
                btnProductBasketContinue = (Button) productAddedToCartNotificationDialog.findViewById(R.id.btnProductBasketContinue);
                btnProductBuy = (Button) productAddedToCartNotificationDialog.findViewById(R.id.btnProductBuy);
                btnProductViewCart = (Button) productAddedToCartNotificationDialog.findViewById(R.id.btnProductViewCart);
                txtProductNameBasketText = (TextView) productAddedToCartNotificationDialog.findViewById(R.id.txtProductNameBasketText);
                productBasketImage = (ImageView) productAddedToCartNotificationDialog.findViewById(R.id.productBasketImage);

                //Configuring dialog with the data which already have just added to cart
                txtProductNameBasketText.setText(data.getName());

                // The popup shows the first gallery picture, or the thumbnail when there are none,
                // the same rule the galleries use.
                String pictureUrl = data.getPictureUrl().size() != 0 ? data.getPictureUrl().get(0) : data.getPictureThumbUrl();
                Ion.with(productBasketImage)
                        .load(pictureUrl); //Loading the image which from the data is taken.

                // Continue shopping passes the number of cart lines to the host's badge callback
                // and closes the popup.
                btnProductBasketContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Below mListener is used for changing the drawer badge count which is located in MainActivity
                        mListener.onProductDetailsChangeCartIcon(false, shoppingCartModel.getItems().size());
                        productAddedToCartNotificationDialog.dismiss();
                    }
                });
                // With items, the host gets (false, count) and the popup closes. With an empty
                // cart it gets (true, 0) and the popup stays open.
                btnProductViewCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (shoppingCartModel.getItems().size() > 0) {
                            mListener.onProductDetailsFragmentSetCartIcon(false, shoppingCartModel.getItems().size());
                            productAddedToCartNotificationDialog.dismiss();
                        } else {
                            mListener.onProductDetailsFragmentSetCartIcon(true, 0);
                        }
                    }
                });
                // Buy behaves exactly like View Cart in this fragment.
                btnProductBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (shoppingCartModel.getItems().size() > 0) {
                            mListener.onProductDetailsFragmentSetCartIcon(false, shoppingCartModel.getItems().size());
                            productAddedToCartNotificationDialog.dismiss();
                        } else {
                            mListener.onProductDetailsFragmentSetCartIcon(true, 0);
                        }
                    }
                });
                //Dialog visibility is enabled
                productAddedToCartNotificationDialog.show();
                break;
            // Updates the icon, shows a toast and clears the favorite flag on `data`, which the
            // favorite click handler reads next time. The back-stack list entry is updated as well
            // unless the position is -1.
            case "apiDeleteFromWishlist":
                productDetailFragmentBtnFavorite.setImageResource(R.drawable.anda_favorite_outline_black_18dp);
                Toasty.success(getContext(),getString(R.string.product_deleted_from_wishlist),Toast.LENGTH_SHORT, true).show();
                data.setFavorite(false);
                if(mBackstackProductPosition != -1){
                    mBackstackProducts.get(mBackstackProductPosition).setFavorite(false);
                }
                break;
            // Mirror of the delete case, setting the flag to true.
            case "apiAddToWishlist":
                productDetailFragmentBtnFavorite.setImageResource(R.drawable.anda_favorite_solid_blue);
                Toasty.success(getContext(),getString(R.string.product_detail_added_to_wishlist),Toast.LENGTH_SHORT, true).show();
                data.setFavorite(true);
                if(mBackstackProductPosition != -1){
                    mBackstackProducts.get(mBackstackProductPosition).setFavorite(true);
                }
                break;

            //apiSubscribe işlemi başarılı bir şekilde yapılır ise
            case "apiSubscribeBackInStock":
                // A successful subscribe swaps to the Unsubscribe button and reveals the page that
                // apiSubscribeBackInStock hid.
                btnSubscribeBackInStock.setVisibility(View.GONE);
                btnUnsubscribeBackInStock.setVisibility(View.VISIBLE);
                productDetailFragmentLoadingIndicator.hide();
                scrvProductDetailsFragmentMain.setVisibility(View.VISIBLE);
                break;
            //apiUnsubscribe işlemi başarılı bir şekilde yapılır ise
            case "apiUnsubscribeBackInStock":
                // A successful unsubscribe swaps back to Subscribe and reveals the page.
                btnSubscribeBackInStock.setVisibility(View.VISIBLE);
                btnUnsubscribeBackInStock.setVisibility(View.GONE);
                productDetailFragmentLoadingIndicator.hide();
                scrvProductDetailsFragmentMain.setVisibility(View.VISIBLE);
                break;
        }

    }

    // Təchizatçının məhsuluna keçmək üçün yoxlanış!
    @Override
    public void onOpenVendorProduct(String productGuid) {
      // A vendor entry for the product already on screen only shows a message; any other GUID is
      // opened through MainActivity, so the host must be that activity.
      if (!Objects.equals(productGuid, mProductGuid))
        ((MainActivity)requireActivity()).onDetailsFragmentOpenRelatedProduct(productGuid);
      else
        alertMessage("Şu anda bu satıcının ürününü incelemektesiniz.");
    }

    /**
     * Ürünler sepete eklenebilecek durumdadır.
     */
    private void enableAddToCartButton(){
        // Restores the add button's enabled state and label after the disabling done in
        // apiAddToCart.
        btnAddtoCart.setEnabled(true);
        btnAddtoCart.setText(R.string.add_to_cart_button_text);
    }

    /**
     * Converts dp to pixels with the screen's horizontal dpi over 160 (DENSITY_DEFAULT), rounded.
     * For example 40dp on a 320-dpi screen gives 80 px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp*(getContext().getResources().getDisplayMetrics().xdpi/ DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Handles server-reported failures. It dismisses any open alert, re-enables the add button for
     * cart calls, reveals the page, then chooses a message from the response's return code.
     */
    @Override
    public <T> void onFail(String tag, String methodName, T response) {
        if (!isAdded()) {
            return;
        }
        //Açık bir uyarı dialogu varsa kapatılıyor
        if (dialog != null) {
            dialog.dismiss();
        }
        if (methodName.equals("apiAddToCart") || methodName.equals("apiGetShoppingCartItems")) {
            //Sepete ekleme sürecinde bir hata var ise ürünü sepete eklemeye teşebbüs eden buton aktif duruma getiriliyor.
            enableAddToCartButton();
        }
        scrvProductDetailsFragmentMain.setVisibility(View.VISIBLE);
        productDetailFragmentLoadingIndicator.hide();

        // The response is assumed to be a WebServiceResponseModel so its return code and message
        // can be read.
        WebServiceResponseModel webServiceResponseModel = (WebServiceResponseModel) response;
        // Three return codes get their own string resources; every other code shows the server's
        // return message in a popup.
        switch (webServiceResponseModel.getReturnCode()){
            case "51801": alertMessage(getString(R.string.max_subscription_limit_reached));
                break;
            // Besides its message, this code switches the visible button to Unsubscribe; the next
            // code switches it to Subscribe.
            case "51802":
                alertMessage(getString(R.string.subscription_exists));
                btnSubscribeBackInStock.setVisibility(View.GONE);
                btnUnsubscribeBackInStock.setVisibility(View.VISIBLE);
                break;
            case "51803":
                alertMessage(getString(R.string.subscription_not_found));
                btnSubscribeBackInStock.setVisibility(View.VISIBLE);
                btnUnsubscribeBackInStock.setVisibility(View.GONE);
                break;
            default: DialogHelper.CreateSignupOrLoginErrorPopUp(webServiceResponseModel.getReturnMessage(),getContext());
                break;
        }

    }

    /**
     * Connection failures reveal the page, re-enable the add button for cart calls and, for every
     * method name, show the same service-unavailable popup.
     */
    @Override
    public <T> void onConnectionFail(String tag, String methodName, T response) {
        if (!isAdded()) {
            return;
        }
        scrvProductDetailsFragmentMain.setVisibility(View.VISIBLE);
        productDetailFragmentLoadingIndicator.hide();

        if (methodName.equals("apiAddToCart") || methodName.equals("apiGetShoppingCartItems")) {
            //Sepete ekleme sürecinde bir hata var ise ürünü sepete eklemeye teşebbüs eden buton aktif duruma getiriliyor.
            enableAddToCartButton();
        }

        switch (methodName) {
            case "apiGetProductDetail":
                DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                break;
            default:
                DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                break;
        }
    }

    /**
     * Service failures reveal the page. A failed detail request gets a dialog that leaves the
     * screen, and every other request shows the service-unavailable popup.
     */
    @Override
    public <T> void onServiceFail(String tag, String methodName, T response) {
        if (!isAdded()) {
            return;
        }
        scrvProductDetailsFragmentMain.setVisibility(View.VISIBLE);
        productDetailFragmentLoadingIndicator.hide();

        if (methodName.equals("apiAddToCart") || methodName.equals("apiGetShoppingCartItems")) {
            //Sepete ekleme sürecinde bir hata var ise ürünü sepete eklemeye teşebbüs eden buton aktif duruma getiriliyor.
            enableAddToCartButton();
        }

        switch (methodName) {
            // The dialog cannot be cancelled, so the user must press OK, which also pops this
            // fragment because it has no product to show.
            case "apiGetProductDetail":
                //Ürün detayı alınamazsa kullanıcı uyarılıp önceki ekrana dönülüyor.
                final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                        .title(getResources().getString(R.string.product_details_error_title))
                        .content(getResources().getString(R.string.product_details_error_message))
                        .negativeText("OK")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                getFragmentManager().popBackStack();
                            }
                        })
                        .cancelable(false)
                        .autoDismiss(false)
                        .build();

                dialog.show();
                break;
            default:
                DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                break;
        }
    }

    /**
     * On an unhandled exception a failed detail request is logged and the fragment is popped
     * without a dialog; other requests show the unavailable popup.
     */
    @Override
    public <T> void onUnhandledException(String tag, String methodName, T response) {
        if (!isAdded()) {
            return;
        }
        scrvProductDetailsFragmentMain.setVisibility(View.VISIBLE);
        productDetailFragmentLoadingIndicator.hide();

        if (methodName.equals("apiAddToCart") || methodName.equals("apiGetShoppingCartItems")) {
            //Sepete ekleme sürecinde bir hata var ise ürünü sepete eklemeye teşebbüs eden buton aktif duruma getiriliyor.
            enableAddToCartButton();
        }

        //Ürün detayı alınırken oluşan hata loglanıp önceki ekrana dönülüyor, diğerlerinde kullanıcı uyarılıyor.
        switch (methodName) {
            case "apiGetProductDetail":
                Log.e("ERROR", "Product Detail Exception");
                getFragmentManager().popBackStack();
                break;
            default:
                DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                break;
        }
    }

    /**
     * The dialog is kept in the `dialog` field so onFail and the cart reply can dismiss it.
     */
    private void alertMessage(String message) {
        dialog = new MaterialDialog.Builder(getContext())
                .title(getString(R.string.warning))
                .content(message)
                .positiveText("OK")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /***
     * Bu metod, gruplu ürünü sepete ekleyecek kişinin o ürünün alt grup ürünlerinden
     * girdiği miktarların stok durumuna ve her grup için istenen toplam miktara
     * uygun olup olmadığını kontrol etmektedir.
     * @return Tüm kriterler sağlanıyorsa true
     */
    private boolean validateGroupProductCounts(){
        // Hides the keyboard, then checks every subgroup. Non-blank fields must parse and fit
        // managed stock, and the accepted quantities of each subgroup must add up exactly to its
        // maxQuantity.
        UIHelper.hideSoftKeyboard(getActivity(), scrvProductDetailsFragmentMain);
        int validationFailCount = 0;
        int selectedCount;
        int totalCount;
        boolean validationPassed = true;

        // Blank fields are skipped. For example, with max 6, fields 2 and 4 pass; fields 2 and 3
        // show the error text with 6. A field over stock is not added to the total, so its
        // subgroup usually fails the sum as well.
        for(ProductSubgroupForValidation pfv: productSubgroupsForValidation){
            totalCount=0;
            for(ProductSubgroupProductsForValidation psfv:pfv.getSubgroupProductsForValidations()){
                if(psfv.getField().getText() != null && !psfv.getField().getText().toString().trim().matches("")){
                    try{
                        selectedCount = Integer.parseInt(psfv.getField().getText().toString());
                        // Stock is enforced only for products with managed stock; both the stock
                        // text and the field turn red.
                        if(psfv.hasManagedStock() && psfv.getStockQuantity() < selectedCount){
                            psfv.getStockText().setTextColor(Color.RED);
                            psfv.getField().setTextColor(Color.RED);
                            validationFailCount++;
                        }else{
                            psfv.getStockText().setTextColor(ContextCompat.getColor(getContext(),R.color.colorAccent));
                            psfv.getField().setTextColor(defaultFieldColor);
                            // Valid entries restore the accent stock color and the captured
                            // default field color before being added to the total.
                            totalCount=totalCount+selectedCount;
                        }
                    }catch (NumberFormatException e){
                        // Non-numeric text turns the field red and counts as a failure, so the
                        // add-to-cart handler never parses it.
                        psfv.getField().setTextColor(Color.RED);
                        validationFailCount++;
                    }
                }
            }
            // Each subgroup's error view shows or hides on every run, so correcting a group clears
            // its message.
            if(totalCount != pfv.getMaxQuantity()){
                validationFailCount++;
                pfv.getErrorView().setText("Bu gruptan toplam " + pfv.getMaxQuantity() + " adet ürün eklemelisiniz");
                pfv.getErrorView().setVisibility(View.VISIBLE);
            }else{
                pfv.getErrorView().setVisibility(View.GONE);
            }
        }

        // Any failure count above zero fails the whole check and shows one summary alert.
        if(validationFailCount==0){
            validationPassed = true; //Hiçbir hata yok, validasyon geçildi.
        }else{
            validationPassed = false;
            alertMessage("Lütfen paketlere girmiş olduğunuz toplam miktarları kontrol edip tekrar deneyiniz.");
        }
        return validationPassed;
    }

    /***
     * Bu metod, hediye seti ürününü sepete ekleyecek kişinin girdiği miktarları kontrol eder.
     * 1. gruptaki miktarlar stok durumuna göre, 2. gruptaki toplam miktar ise 1. grubun toplamının
     * hediye seti yüzdesine göre kontrol edilir.
     * @param livePortion true ise (miktar girilirken yapılan kontrol) kullanıcıya uyarı dialogu gösterilmez
     * @return Tüm kriterler sağlanıyorsa true
     */
    private boolean validateGiftSetProductCounts(boolean livePortion){
        // livePortion is true when the check runs from a quantity field's text watcher; it then
        // skips hiding the keyboard and the summary alert and only recolors fields.
        if (!livePortion) {
            UIHelper.hideSoftKeyboard(getActivity(), scrvProductDetailsFragmentMain);
        }
        int validationFailCount = 0;
        int selectedCount;
        int totalCountGroup1 = 0;
        int totalCountGroup2 = 0;
        int maxAllowedCountGroup2;
        boolean validationPassed = true;

        //1. Grup için kontroller yapılıyor
        ProductSubgroupForValidation pfv = productSubgroupsForValidation.get(0);
        // Only the first two subgroups are checked. Group 1 entries are limited by managed stock,
        // and group 1's accepted total sets the required group 2 total.
        for(ProductSubgroupProductsForValidation psfv:pfv.getSubgroupProductsForValidations()){
            if(psfv.getField().getText() != null && !psfv.getField().getText().toString().trim().matches("")){
                try{
                    selectedCount = Integer.parseInt(psfv.getField().getText().toString());
                    if(psfv.hasManagedStock() && psfv.getStockQuantity() < selectedCount){
                        psfv.getStockText().setTextColor(Color.RED);
                        // Group 1 also shows how many items remain in stock on the offending row.
                        // Valid rows clear and hide that text.
                        psfv.getStockText().setText("Bu üründen " + String.valueOf(psfv.getStockQuantity()) + " adet kaldı!");
                        psfv.getStockText().setVisibility(View.VISIBLE);
                        psfv.getField().setTextColor(Color.RED);
                        validationFailCount++;
                    }else{
                        psfv.getStockText().setTextColor(ContextCompat.getColor(getContext(),R.color.colorAccent));
                        psfv.getField().setTextColor(defaultFieldColor);
                        psfv.getStockText().setText("");
                        psfv.getStockText().setVisibility(View.GONE);
                        totalCountGroup1=totalCountGroup1+selectedCount;
                    }
                }catch (NumberFormatException e){
                    psfv.getField().setTextColor(Color.RED);
                    validationFailCount++;
                }
            }
        }
        ProductSubgroupForValidation pfv2 = productSubgroupsForValidation.get(1);
        //2. gruptan eklenmesi gereken miktar, 1. grubun toplamının hediye seti yüzdesi kadardır (aşağı yuvarlanır).
        int currentAmount = totalCountGroup1;
        // Required group 2 total is floor(percentage / 100 × group 1 total). For example 25% of 10
        // gives floor(2.5) = 2, and an empty group 1 gives 0.
        int allowedAmount = (int) Math.floor(data.getPercentageForGiftSet() / 100.0 * currentAmount);

        maxAllowedCountGroup2 = allowedAmount;
        //2. Grup için kontroller yapılıyor
        for(ProductSubgroupProductsForValidation psfv:pfv2.getSubgroupProductsForValidations()){
            if(psfv.getField().getText() != null && !psfv.getField().getText().toString().trim().matches("")){
                try{
                    selectedCount = Integer.parseInt(psfv.getField().getText().toString());
                    // Group 2 rows are checked for stock and format like group 1, but without the
                    // remaining-stock text.
                    if(psfv.hasManagedStock() && psfv.getStockQuantity() < selectedCount){
                        psfv.getStockText().setTextColor(Color.RED);
                        psfv.getField().setTextColor(Color.RED);
                        validationFailCount++;
                    }else{
                        psfv.getStockText().setTextColor(ContextCompat.getColor(getContext(),R.color.colorAccent));
                        psfv.getField().setTextColor(defaultFieldColor);
                        totalCountGroup2=totalCountGroup2+selectedCount;
                    }
                }catch (NumberFormatException e){
                    psfv.getField().setTextColor(Color.RED);
                    validationFailCount++;
                }
            }
        }


        // Group 2 must match the derived total exactly, neither more nor less; only its error view
        // is used.
        if(totalCountGroup2 != maxAllowedCountGroup2){
            ProductSubgroupForValidation psffv2 = productSubgroupsForValidation.get(1);
            psffv2.getErrorView().setText("Bu gruptan toplam " + maxAllowedCountGroup2 + " adet ürün eklemelisiniz");
            psffv2.getErrorView().setVisibility(View.VISIBLE);
            validationFailCount++;
        }else{
            ProductSubgroupForValidation psffv = productSubgroupsForValidation.get(1);
            psffv.getErrorView().setVisibility(View.GONE);
        }

        if(validationFailCount==0){
            validationPassed = true; //Hiçbir hata yok, validasyon geçildi.
        }else{
            validationPassed = false;
            // The summary alert appears only for the add-to-cart check, not while the user types.
            if(!livePortion) {
                alertMessage("Lütfen paketlere girmiş olduğunuz toplam miktarları kontrol edip tekrar deneyiniz.");
            }
        }
        return validationPassed;
    }

    /***
     * Ürün detayında gruplu ürünün alt grup ürünleri için alanları oluşturur.
     * @param groups Ürünün alt grupları
     */
    private void createGroupProductUI(List<ProductSubgroupModel> groups) {
        // Rebuilds the validation list. For each subgroup it adds a title view, then one row per
        // product holding a quantity field and a stock label, and records those views in the order
        // shown.
        productSubgroupsForValidation = new ArrayList<>();
        ProductSubgroupForValidation pfv;
        ProductSubgroupProductsForValidation psfv;
        View viewTitle;
        View viewProduct;
        List<ProductSubgroupProductsForValidation> subgroupProductsForValidation;
        for (ProductSubgroupModel subgroup :
                groups) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            viewTitle = inflater.inflate(R.layout.item_product_subgroup_title, layoutProductDetailsFragmentGroupProductAddToCart, false);
            ImageView picture = (ImageView) viewTitle.findViewById(R.id.imgvSubgroupPicture);
            // Each title shows the subgroup's picture, its name and a line with its required
            // total.
            Ion.with(picture).load(subgroup.getPictureUrl());
            TextView title = (TextView) viewTitle.findViewById(R.id.txtvSubgroupTitle);
            title.setText(subgroup.getName());
            TextView desc = (TextView) viewTitle.findViewById(R.id.txtvSubgroupDescription);
            desc.setText("Toplam " + subgroup.getMaxQuantity() + " adet ürün");
            TextView error = (TextView) viewTitle.findViewById(R.id.txtvSubgroupError);
            layoutProductDetailsFragmentGroupProductAddToCart.addView(viewTitle);

            //Bu bloktaki kodlar, alt grup ürünleri için alanlar oluşturuyor ve ürünlerin adlarını yazıyor.
            //İçinde ürünün adedini yazacak bir edittext var.
            subgroupProductsForValidation = new ArrayList<>();
            for (ProductSubgroupProductModel product :
                    subgroup.getSubgroupProducts()) {
                viewProduct = inflater.inflate(R.layout.item_product_subgroup_product, layoutProductDetailsFragmentGroupProductAddToCart, false);
                TextView name = (TextView) viewProduct.findViewById(R.id.txtvSubgroupProductName);
                name.setText(product.getName());
                EditText quantity = (EditText) viewProduct.findViewById(R.id.edittxtSubgroupProductQuantity);
                TextView stock = (TextView) viewProduct.findViewById(R.id.txtvSubgroupProductStock);
                // Default colors are read from each new field; the last one read is what the
                // validators restore.
                defaultFieldColor = quantity.getCurrentTextColor();
                defaultStockTextColor = stock.getCurrentTextColor();
                // The low-stock note appears only for managed stock below the group's required
                // total. For example stock 3 with max 10 shows "- Kalan son 3 ürün".
                if (product.hasManagedStock() && product.getStockQuantity() < (subgroup.getMaxQuantity())) {
                    stock.setVisibility(View.VISIBLE);
                    stock.setText("- Kalan son " + product.getStockQuantity() + " ürün");
                } else {
                    stock.setVisibility(View.GONE);
                }
                layoutProductDetailsFragmentGroupProductAddToCart.addView(viewProduct);

                // Each record keeps the live EditText and stock TextView, so validation reads the
                // current text and recolors rows in place.
                psfv = new ProductSubgroupProductsForValidation(product.getId(), product.getProductId(), product.getProductGuid(), product.getStockQuantity(), product.hasManagedStock(), quantity, stock);

                subgroupProductsForValidation.add(psfv);
            }
            // The group record pairs its max quantity and error view with its product records;
            // validators reach groups by list index.
            pfv = new ProductSubgroupForValidation(subgroup.getId(), subgroup.getMaxQuantity(), error, subgroupProductsForValidation);
            productSubgroupsForValidation.add(pfv);
        }
    }




    /***
     * Bu fonksiyon Ürün detayında eğer ürün "Hediye Seti" ise aktif hale gelecek fonksiyondur.
     * @param groups Ürünün alt grupları
     * @param minimumOrderPercentage Yüzdelik olarak hediye setinin ürün içeriğinin kaç oranda olması gerektiğini gösteren kısıt
     */
    private void createGiftSetProductUI(List<ProductSubgroupModel> groups, final double minimumOrderPercentage) {
        // Gift sets hide the quantity stepper and the subgroup description, and live-validate on
        // every keystroke through a TextWatcher on each field.
        layoutProductDetailsFragmentAmountContainer.setVisibility(View.GONE);
        productSubgroupsForValidation = new ArrayList<>();
        ProductSubgroupForValidation pfv;
        ProductSubgroupProductsForValidation psfv;
        View viewTitle;
        View viewProduct;
        List<ProductSubgroupProductsForValidation> subgroupProductsForValidation;
        for (ProductSubgroupModel subgroup : groups) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            viewTitle = inflater.inflate(R.layout.item_product_subgroup_title, layoutProductDetailsFragmentGroupProductAddToCart, false);
            ImageView picture = (ImageView) viewTitle.findViewById(R.id.imgvSubgroupPicture);
            Ion.with(picture).load(subgroup.getPictureUrl());
            TextView title = (TextView) viewTitle.findViewById(R.id.txtvSubgroupTitle);
            title.setText(subgroup.getName());
            viewTitle.findViewById(R.id.txtvSubgroupDescription).setVisibility(View.GONE);
            TextView error = (TextView) viewTitle.findViewById(R.id.txtvSubgroupError);
            layoutProductDetailsFragmentGroupProductAddToCart.addView(viewTitle);

            //Bu bloktaki kodlar, alt grup ürünleri için alanlar oluşturuyor ve ürünlerin adlarını yazıyor.
            //İçinde ürünün adedini yazacak bir edittext var.
            subgroupProductsForValidation = new ArrayList<>();
            for (ProductSubgroupProductModel product :
                    subgroup.getSubgroupProducts()) {
                viewProduct = inflater.inflate(R.layout.item_product_subgroup_product, layoutProductDetailsFragmentGroupProductAddToCart, false);
                TextView name = (TextView) viewProduct.findViewById(R.id.txtvSubgroupProductName);
                name.setText(product.getName());
                EditText quantity = (EditText) viewProduct.findViewById(R.id.edittxtSubgroupProductQuantity);
                TextView stock = (TextView) viewProduct.findViewById(R.id.txtvSubgroupProductStock);
                /***
                 * Kullanıcı bir ürünün miktarını değiştirdiğinde kontroller tekrar yapılır.
                 */
                quantity.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every text change re-runs the gift-set check in live mode, so colors and
                        // the group 2 error update while typing.
                        validateGiftSetProductCounts(true);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                defaultFieldColor = quantity.getCurrentTextColor();
                defaultStockTextColor = stock.getCurrentTextColor();
                // The stock label starts hidden; only the group 1 validation shows it when an
                // entry exceeds stock.
                stock.setVisibility(View.GONE);
                layoutProductDetailsFragmentGroupProductAddToCart.addView(viewProduct);

                psfv = new ProductSubgroupProductsForValidation(product.getId(), product.getProductId(), product.getProductGuid(), product.getStockQuantity(), product.hasManagedStock(), quantity, stock);

                subgroupProductsForValidation.add(psfv);
            }
            pfv = new ProductSubgroupForValidation(subgroup.getId(), subgroup.getMaxQuantity(), error, subgroupProductsForValidation);
            productSubgroupsForValidation.add(pfv);
        }
    }

    /***
     * Ürün özelliği (paket) seçim butonlarını ve varsa kombinasyon seçimini oluşturur.
     * @param values Ürün özellikleri listesi
     * @param hasCombinations Üründe farklı fiyatlı kombinasyon olup olmadığı
     */
    private void createProductAttributeButtons(List<ProductAttributeModel> values, boolean hasCombinations) {
        // Finds the attribute whose id is 1 (the last one if several match). It creates one card
        // per value with its price texts and wires each card to update the selection, card colors,
        // header price and profit, then sets up the combination spinner when needed.
        productAttributeButtons = new ArrayList<>();
        ProductAttributeModel productAttribute = null;
        for (ProductAttributeModel productAttributeModel :
                values) {
            if (productAttributeModel.getId() == 1) {
                productAttribute = productAttributeModel;
            }
        }

        if (productAttribute != null) {
            List<ProductAttributeValuesModel> productAttributeValues = productAttribute.getValues();
            txtvProductDetailsFragmentPackageExplanation.setVisibility(View.VISIBLE);

            for (ProductAttributeValuesModel productAttributeValuesModel: productAttributeValues) {
                // Inflated with the container as parent but not attached, so the layout params
                // apply; the card is added to the container at the end of each iteration.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_attribute_button, productDetailFragmentAttributeChoiceContainer, false);
                TextView firstAttributeName = (TextView) view.findViewById(R.id.itemAttributeButtonName);
                firstAttributeName.setText(productAttributeValuesModel.getName());
                TextView firstAttributePackageCount = (TextView) view.findViewById(R.id.itemAttributeButtonItemPerPackage);
                // Shows the pieces per package in parentheses, for example "(12 <pieces>)", using
                // the plural pieces string.
                firstAttributePackageCount.setText("(" + productAttributeValuesModel.getItemPerPackage() + " " + getString(R.string.attributeSelectionPieces) +")");
                TextView firstAttributePrice = (TextView) view.findViewById(R.id.itemAttributeButtonPrice);
                firstAttributePrice.setText(productAttributeValuesModel.getPriceText());
                TextView firstAttributePerItemOldPrice = (TextView) view.findViewById(R.id.itemAttributeButtonPerItemOldPrice);
                String perItemNewPriceText = null;
                String perItemOldPriceText = productAttributeValuesModel.getOldPriceText();
                if (perItemOldPriceText != null) {
                    firstAttributePerItemOldPrice.setVisibility(View.VISIBLE);
                    firstAttributePerItemOldPrice.setText(perItemOldPriceText);
                    firstAttributePerItemOldPrice.setPaintFlags(
                            firstAttributePerItemOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    firstAttributePerItemOldPrice.setVisibility(View.GONE);
                }
                perItemNewPriceText = productAttributeValuesModel.getPerItemPriceText() + "/" + getString(R.string.attributeSelectionPiece);
                TextView firstAttributePerItemNewPrice = (TextView) view.findViewById(R.id.itemAttributeButtonPerItemNewPrice);
                firstAttributePerItemNewPrice.setText(perItemNewPriceText);
                // The tag holds the value id; the click handler reads it back as an int to mark
                // the selection.
                view.setTag(productAttributeValuesModel.getId());
                // Buttons are added in value order, which the spinner handler and pre-selection
                // rely on.
                productAttributeButtons.add(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag becomes both the selected button id and the selected value id,
                        // which the cart and wishlist requests send.
                        selectedProductAttributeButtonId = (int) v.getTag();
                        selectedProductAttributeValueId = (int) v.getTag();
                        // Colors the clicked card as chosen and every other card as not chosen, so
                        // at most one card appears selected.
                        for (View view2 :
                                productAttributeButtons) {
                            int colorId;
                            if ((int) view2.getTag() == selectedProductAttributeButtonId) {
                                colorId = R.color.productAttributeChosenColor;
                            } else {
                                colorId = R.color.productAttributeNotChosenColor;
                            }
                            ((CardView) view2).setCardBackgroundColor(ContextCompat.getColor(getContext(), colorId));
                        }
                        /***
                         * Eski ürün fiyatı varsa indirim oranı ve kazanç gösteriliyor
                         */
                        if (productAttributeValuesModel.getOldPriceText() != null && !productAttributeValuesModel.getOldPriceText().equals("")) {
                            // Profit comes from the value's numeric prices. For example old 50 and
                            // new 40 give 20% and a profit of 10.00.
                            linearLayoutDetailsFragmentProfits.setVisibility(View.VISIBLE);
                            Double oldPrice = productAttributeValuesModel.getOldPrice();
                            Double newPrice = productAttributeValuesModel.getPrice();
                            Double percentage = (oldPrice - newPrice) * 100 / oldPrice;
                            Double profit = oldPrice - newPrice;
                            DecimalFormat format = new DecimalFormat("##");
                            textViewFragmentDetailsProfitPercentage.setText("%" + format.format(percentage) + " " + getString(R.string.product_detail_discount));
                            // "#0.00" keeps a leading zero, so a profit of 0.5 prints as 0.50 with
                            // the locale's separator.
                            DecimalFormat propertFormat = new DecimalFormat("#0.00");
                            textViewFragmentDetailsProfitAmount.setText(propertFormat.format(profit) + " TL " + getString(R.string.product_detail_profit));
                        } else {
                            linearLayoutDetailsFragmentProfits.setVisibility(View.GONE);
                        }
                        // The header shows the per-item price text, and analytics uses the value's
                        // price from then on.
                        txtvwDetailsFragProductNewPrice.setText(productAttributeValuesModel.getPerItemPriceText());
                        finalValueForFirebase=productAttributeValuesModel.getPrice();

                    }
                });
                // A pre-selected value sets the initial selection, the old and new header prices,
                // the profit texts and the analytics price without simulating a click.
                if (productAttributeValuesModel.isPreSelected()) {
                    selectedProductAttributeValueId = productAttributeValuesModel.getId();

                    txtvwDetailsFragProductOldPrice.setText(productAttributeValuesModel.getOldPriceText());
                    txtvwDetailsFragProductNewPrice.setText(productAttributeValuesModel.getPriceText());
                    Double oldPrice = productAttributeValuesModel.getOldPrice();
                    Double newPrice = productAttributeValuesModel.getPrice();
                    Double percentage = (oldPrice - newPrice) * 100 / oldPrice;
                    Double profit = oldPrice - newPrice;
                    DecimalFormat format = new DecimalFormat("##");
                    textViewFragmentDetailsProfitPercentage.setText("%" + format.format(percentage) + " " + getString(R.string.product_detail_discount));
                    DecimalFormat propertFormat = new DecimalFormat("##.00");
                    textViewFragmentDetailsProfitAmount.setText(propertFormat.format(profit) + " TL " + getString(R.string.product_detail_profit));
                    finalValueForFirebase=productAttributeValuesModel.getPrice();
                }
                // Mapping and attribute ids are the same for every value, so setting them on each
                // iteration leaves them correct.
                this.selectedProductAttributeMappingId = productAttribute.getProductAttributeMappingId();
                this.selectedProductAttributeId = productAttribute.getId();
                int colorId;
                if (productAttributeValuesModel.isPreSelected()) {
                    colorId = R.color.productAttributeChosenColor;
                } else {
                    colorId = R.color.productAttributeNotChosenColor;
                }
                ((CardView) view).setCardBackgroundColor(ContextCompat.getColor(getContext(), colorId));
                productDetailFragmentAttributeChoiceContainer.addView(view);
            }

        }
        // The spinner appears only when combination pricing is on and combination items exist. It
        // lists the second attribute's values and selects the pre-selected one, or the first if
        // none is marked.
        if (hasCombinations && data.getCombinationAttributeItems().size() > 0) {
            combinationAttributeValueList = data.getProductAttributes().get(1).getValues();
            combinationAttributeAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_product_combination, combinationAttributeValueList);
            layoutProductDetailsCombinationAttributesContainer.setVisibility(View.VISIBLE);
            spinnerProductDetailCombinationAttributes.setAdapter(combinationAttributeAdapter);
            boolean isSelected = false;
            int size = combinationAttributeValueList.size();
            // Every pre-selected index calls setSelection, so the last marked value ends up
            // selected.
            for (int index = 0; index < size; index++) {
                if (combinationAttributeValueList.get(index).isPreSelected()) {
                    spinnerProductDetailCombinationAttributes.setSelection(index);
                    isSelected = true;
                }
            }
            if (!isSelected) {
                spinnerProductDetailCombinationAttributes.setSelection(0);
            }
        }
    }

    /**
     * Treats its argument as a number of seconds. For example 90061 gives "1 gün 1 sa. 1 dk. 1
     * sn.", while values under a day omit the day part.
     */
    private String convertSecondsToReadableDate(long milliseconds) {
        // The long is narrowed to int before the divisions.
        int seconds = (int)milliseconds;
        int minutes = seconds / 60;
        seconds %= 60;
        int hours = minutes / 60;
        minutes %= 60;
        int days = hours / 24;
        hours %= 24;

        String convertedDate = "";
        if (days == 0) {
            convertedDate = hours + " sa. " + minutes + " dk. " + seconds + " sn.";
        } else {
            convertedDate = days + " gün " + hours + " sa. " + minutes + " dk. " + seconds + " sn.";
        }
        return convertedDate;

    }


    private void setCountdownTimer(int milliSeconds) {
        // The argument is multiplied by 1000L, so it is a count of seconds; the timer ticks once
        // per second until it runs out.
        campaignTimer = new CountDownTimer(milliSeconds * 1000L, 1000) {

            public void onTick(long leftTimeInMilliseconds) {
                // The remaining milliseconds are turned into whole seconds before formatting, and
                // the text is written with a leading space.
                long seconds = leftTimeInMilliseconds / 1000;

                String timerText = " " + convertSecondsToReadableDate(seconds);
                txtvProductDetailsCampaignDetailsTimer.setText(timerText);
            }

            public void onFinish() {
            }
        }.start();
    }

    /**
     * Host callbacks; onAttach requires the host to implement them.
     */
    public interface OnDetailsFragmentInteractionListener {
        /**
         * Opens login, passing this product's GUID.
         */
        void onDetailsFragmentOpenLoginFragment(String productGuid);

        /**
         * Opens another product by key, used for vendor products and by the related-products
         * adapter.
         */
        void onDetailsFragmentOpenRelatedProduct(String productKey);

        /**
         * Called by the View Cart and Buy buttons with the empty flag and the number of cart
         * lines.
         */
        void onProductDetailsFragmentSetCartIcon(boolean isCartEmpty, int cartCount);

        /**
         * Called by Continue Shopping with the number of cart lines after an add.
         */
        void onProductDetailsChangeCartIcon(boolean isCartEmpty, int cartCount);
    }
}
