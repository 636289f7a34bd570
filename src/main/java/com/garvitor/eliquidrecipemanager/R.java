package com.garvitor.eliquidrecipemanager;

public final class R {

    public static final class layout {
        public static final int about = 2130903040;
        public static final int branddialog = 2130903041;
        public static final int brandlist_item = 2130903042;
        public static final int createquickrecipe = 2130903043;
        public static final int createrecipecalculatevalueslayout = 2130903044;
        public static final int createrecipeingredientamount = 2130903045;
        public static final int createrecipeingredientlist = 2130903046;
        public static final int exportdatalayout = 2130903047;
        public static final int help = 2130903048;
        public static final int ingredientlist = 2130903049;
        public static final int ingredientlist_item = 2130903050;
        public static final int launch = 2130903051;
        public static final int newfillerlayout = 2130903052;
        public static final int newflavorlayout = 2130903053;
        public static final int newingredientlayout = 2130903054;
        public static final int newnicotinelayout = 2130903055;
        public static final int newrecipe_listitem = 2130903056;
        public static final int newrecipelayout = 2130903057;
        public static final int recipelist = 2130903058;
        public static final int recipelist_item = 2130903059;
        public static final int showquickrecipe = 2130903060;
        public static final int showrecipe = 2130903061;
        public static final int showrecipe_listitem = 2130903062;
        public static final int showrecipeitem = 2130903063;
        public static final int supplierdetail = 2130903064;
        public static final int supplierlist = 2130903065;
        public static final int supplierlist_item = 2130903066;
        public static final int voltagelayout = 2130903067;
        public static final int voltagetabactivitylayout = 2130903068;
        public static final int wattagelayout = 2130903069;
    }

    public static final class xml {
        public static final int settings = 2130968576;
    }

    public static final class drawable {
        public static final int black_white_gradient = 2130837504;
        public static final int ermicon = 2130837505;
        public static final int icon = 2130837506;
    }

    public static final class id {
        public static final int AboutButton = 2131361898;
        public static final int AddBrandButton = 2131361916;
        public static final int AddIngredientButton = 2131361932;
        public static final int AddNewIngredientButton = 2131361882;
        public static final int AddNewRecipeButton = 2131361938;
        public static final int AddVendorButton = 2131361904;
        public static final int AmountFlavor1Label = 2131361819;
        public static final int AmountFlavor1Value = 2131361818;
        public static final int AmountFlavor2Label = 2131361827;
        public static final int AmountFlavor2Value = 2131361826;
        public static final int AmountFlavor3Label = 2131361835;
        public static final int AmountFlavor3Value = 2131361834;
        public static final int AmountFlavor4Label = 2131361843;
        public static final int AmountFlavor4Value = 2131361842;
        public static final int AmountFlavor5Label = 2131361851;
        public static final int AmountFlavor5Value = 2131361850;
        public static final int AmountToCreateLabel = 2131361814;
        public static final int AmountToCreateValue = 2131361813;
        public static final int AmountValueEditText = 2131361875;
        public static final int AmountWaterLabel = 2131361859;
        public static final int AmountWaterValue = 2131361858;
        public static final int ApplicationSettingsButton = 2131361893;
        public static final int BackupDataButton = 2131361894;
        public static final int BaseHeader = 2131361798;
        public static final int BeginExportButton = 2131361879;
        public static final int BeginImportButton = 2131361880;
        public static final int BrandNameLabel = 2131361914;
        public static final int BrandNameList = 2131361915;
        public static final int CalculateRecipeButton = 2131361937;
        public static final int CancelShowRecipeCalculationButton = 2131361877;
        public static final int CreateQuickRecipeButton = 2131361888;
        public static final int CreateRecipeButton = 2131361889;
        public static final int CreateRecipeIngredientAmountEditText = 2131361878;
        public static final int DeleteIngredientButton = 2131361912;
        public static final int DeleteRecipeButton = 2131361936;
        public static final int DropsPerMlValue = 2131361918;
        public static final int EditIngredientsButton = 2131361891;
        public static final int FillHeader = 2131361866;
        public static final int FillerRatioSeekBar = 2131361870;
        public static final int FillerTypesList = 2131361906;
        public static final int Flavor1BasePG = 2131361822;
        public static final int Flavor1BaseRadioGroup = 2131361821;
        public static final int Flavor1BaseVG = 2131361823;
        public static final int Flavor1Label = 2131361824;
        public static final int Flavor2BasePG = 2131361830;
        public static final int Flavor2BaseRadioGroup = 2131361829;
        public static final int Flavor2BaseVG = 2131361831;
        public static final int Flavor2Label = 2131361832;
        public static final int Flavor3BasePG = 2131361838;
        public static final int Flavor3BaseRadioGroup = 2131361837;
        public static final int Flavor3BaseVG = 2131361839;
        public static final int Flavor3Label = 2131361840;
        public static final int Flavor4BasePG = 2131361846;
        public static final int Flavor4BaseRadioGroup = 2131361845;
        public static final int Flavor4BaseVG = 2131361847;
        public static final int Flavor4Label = 2131361848;
        public static final int Flavor5BasePG = 2131361854;
        public static final int Flavor5BaseRadioGroup = 2131361853;
        public static final int Flavor5BaseVG = 2131361855;
        public static final int Flavor5Label = 2131361856;
        public static final int FlavorHeader = 2131361816;
        public static final int Flavoring1AmountDrops = 2131361956;
        public static final int Flavoring1AmountML = 2131361955;
        public static final int Flavoring1AmountPercentTotal = 2131361957;
        public static final int Flavoring2AmountDrops = 2131361959;
        public static final int Flavoring2AmountML = 2131361958;
        public static final int Flavoring2AmountPercentTotal = 2131361960;
        public static final int Flavoring3AmountDrops = 2131361962;
        public static final int Flavoring3AmountML = 2131361961;
        public static final int Flavoring3AmountPercentTotal = 2131361963;
        public static final int Flavoring4AmountDrops = 2131361965;
        public static final int Flavoring4AmountML = 2131361964;
        public static final int Flavoring4AmountPercentTotal = 2131361966;
        public static final int Flavoring5AmountDrops = 2131361968;
        public static final int Flavoring5AmountML = 2131361967;
        public static final int Flavoring5AmountPercentTotal = 2131361969;
        public static final int HelpButton = 2131361897;
        public static final int IngredientDescription = 2131361905;
        public static final int IngredientFilterList = 2131361883;
        public static final int IngredientLayoutTitle = 2131361913;
        public static final int IngredientListView = 2131361884;
        public static final int IngredientNameValue = 2131361901;
        public static final int IngredientPGLabel = 2131361908;
        public static final int IngredientRatioSeekBar = 2131361910;
        public static final int IngredientRatioValue = 2131361907;
        public static final int IngredientVGLabel = 2131361909;
        public static final int IsNicotineFree = 2131361800;
        public static final int NewIngredientBlendDescriptionLayout = 2131361919;
        public static final int NewIngredientBlendSeekBarLayout = 2131361920;
        public static final int NicBasePG = 2131361806;
        public static final int NicBaseRadioGroup = 2131361805;
        public static final int NicBaseTypeLabel = 2131361808;
        public static final int NicBaseVG = 2131361807;
        public static final int NicValueEditText = 2131361874;
        public static final int NicValueLabel = 2131361873;
        public static final int NicotineBaseAmountDrops = 2131361942;
        public static final int NicotineBaseAmountML = 2131361941;
        public static final int NicotineBaseAmountPercentTotal = 2131361943;
        public static final int NicotineBaseLabel = 2131361803;
        public static final int NicotineBaseLayout = 2131361917;
        public static final int NicotineBaseValue = 2131361802;
        public static final int OpenRecipeButton = 2131361890;
        public static final int PGAmountDrops = 2131361946;
        public static final int PGAmountML = 2131361945;
        public static final int PGAmountPercentTotal = 2131361947;
        public static final int PGLabel = 2131361944;
        public static final int RatioValue = 2131361868;
        public static final int RatioValueDescription = 2131361935;
        public static final int RecipeAddIngredientLinearLayout = 2131361929;
        public static final int RecipeDescriptionEditText = 2131361930;
        public static final int RecipeIngredientListLinearLayout = 2131361931;
        public static final int RecipeIngredientsListView = 2131361934;
        public static final int RecipeLayoutHeaderTextView = 2131361924;
        public static final int RecipeListView = 2131361939;
        public static final int RecipeNameEditText = 2131361928;
        public static final int RecipeNameLinearLayout = 2131361926;
        public static final int RecipeNotesLinearLayout = 2131361927;
        public static final int RecipeRatioLinearLayout = 2131361933;
        public static final int RelativeLayout01 = 2131361796;
        public static final int ReleaseNotesButton = 2131361899;
        public static final int SaveIngredientButton = 2131361911;
        public static final int SaveRecipeButton = 2131361925;
        public static final int ShowRecipeButton = 2131361872;
        public static final int ShowRecipeCalculationButton = 2131361876;
        public static final int ShowRecipeDropsValue = 2131361977;
        public static final int ShowRecipeIngredientName = 2131361975;
        public static final int ShowRecipeItemLayout = 2131361974;
        public static final int ShowRecipeMLValue = 2131361976;
        public static final int ShowRecipeMainLayout = 2131361973;
        public static final int ShowRecipeNameTextView = 2131361972;
        public static final int ShowRecipePercentageValue = 2131361978;
        public static final int StatusTextView = 2131361881;
        public static final int SupplierDescription = 2131361981;
        public static final int SupplierListView = 2131361983;
        public static final int SupplierLogoLarge = 2131361980;
        public static final int SupplierLogoSmall = 2131361984;
        public static final int SupplierName = 2131361979;
        public static final int SupplierURL = 2131361982;
        public static final int SuppliersButton = 2131361895;
        public static final int TargetNicotineLabel = 2131361811;
        public static final int TargetNicotineValue = 2131361810;
        public static final int TotalAmountCreatedValue = 2131361970;
        public static final int TotalNicStrengthValue = 2131361971;
        public static final int VGAmountDrops = 2131361950;
        public static final int VGAmountML = 2131361949;
        public static final int VGAmountPercentTotal = 2131361951;
        public static final int VGLabel = 2131361948;
        public static final int VapingInformationButton = 2131361896;
        public static final int VendorNameLabel = 2131361902;
        public static final int VendorNameList = 2131361903;
        public static final int VoltCalculatorButton = 2131361892;
        public static final int WaterAmountDrops = 2131361953;
        public static final int WaterAmountML = 2131361952;
        public static final int WaterAmountPercentTotal = 2131361954;
        public static final int WaterBaseLabel = 2131361864;
        public static final int WaterBasePG = 2131361862;
        public static final int WaterBaseRadioGroup = 2131361861;
        public static final int WaterBaseVG = 2131361863;
        public static final int adView = 2131361900;
        public static final int brandListItemName = 2131361794;
        public static final int brandName = 2131361793;
        public static final int createrecipeabout = 2131361997;
        public static final int createrecipehelp = 2131361996;
        public static final int createrecipesettings = 2131361995;
        public static final int editIngredientItem = 2131361998;
        public static final int editRecipeItem = 2131362000;
        public static final int ingredientListItemBrand = 2131361886;
        public static final int ingredientListItemName = 2131361885;
        public static final int ingredientListItemPercentage = 2131361887;
        public static final int mainlauncherlayout = 2131361795;
        public static final int recipeIngredientListItemBrand = 2131361922;
        public static final int recipeIngredientListItemName = 2131361921;
        public static final int recipeIngredientListItemPercentage = 2131361923;
        public static final int recipeListItemName = 2131361940;
        public static final int removeIngredientItem = 2131361999;
        public static final int removeRecipeItem = 2131362001;
        public static final int rlAmountFlavor1Value = 2131361817;
        public static final int rlAmountFlavor2Value = 2131361825;
        public static final int rlAmountFlavor3Value = 2131361833;
        public static final int rlAmountFlavor4Value = 2131361841;
        public static final int rlAmountFlavor5Value = 2131361849;
        public static final int rlAmountToCreate = 2131361812;
        public static final int rlAmountWaterValue = 2131361857;
        public static final int rlFillHeader = 2131361865;
        public static final int rlFillerRatioSeekBar = 2131361869;
        public static final int rlFlavor1BaseType = 2131361820;
        public static final int rlFlavor2BaseType = 2131361828;
        public static final int rlFlavor3BaseType = 2131361836;
        public static final int rlFlavor4BaseType = 2131361844;
        public static final int rlFlavor5BaseType = 2131361852;
        public static final int rlIsNicotineFree = 2131361799;
        public static final int rlNicotineBaseTypeValue = 2131361804;
        public static final int rlNicotineBaseValue = 2131361801;
        public static final int rlNicotineTargetValue = 2131361809;
        public static final int rlRatio = 2131361867;
        public static final int rlRecipeBaseValues = 2131361797;
        public static final int rlRecipeFlavorValues = 2131361815;
        public static final int rlShowRecipeButton = 2131361871;
        public static final int rlWaterBaseType = 2131361860;
        public static final int voltagelayoutresistanceseekbar = 2131361986;
        public static final int voltagelayoutresistancevalue = 2131361985;
        public static final int voltagelayoutvoltagevalue = 2131361989;
        public static final int voltagelayoutwattsseekbar = 2131361988;
        public static final int voltagelayoutwattsvalue = 2131361987;
        public static final int wattagelayoutresistanceseekbar = 2131361991;
        public static final int wattagelayoutresistancevalue = 2131361990;
        public static final int wattagelayoutvoltsseekbar = 2131361993;
        public static final int wattagelayoutvoltsvalue = 2131361992;
        public static final int wattagelayoutwattagevalue = 2131361994;
        public static final int webviewHelp = 2131361792;
    }

    public static final class raw {
        public static final int changelog = 2131034112;
    }

    public static final class array {
        public static final int FillerTypeListArray = 2131165186;
        public static final int IngredientFilterListArray = 2131165184;
        public static final int IngredientTypeListArray = 2131165185;
        public static final int NicotineFillerTypeListArray = 2131165187;
    }

    public static final class string {
        public static final int AddIngredientButtonString = 2131099665;
        public static final int AddNewIngredientButtonString = 2131099664;
        public static final int AddNewRecipeButtonString = 2131099666;
        public static final int ApplyFilterButtonString = 2131099663;
        public static final int ButtonAddFillerText = 2131099654;
        public static final int ButtonAddFlavoringText = 2131099655;
        public static final int ButtonAddNicBaseText = 2131099653;
        public static final int ButtonCreateRecipeText = 2131099652;
        public static final int ButtonEditEntryText = 2131099656;
        public static final int ButtonOpenPreferencesText = 2131099650;
        public static final int ButtonOpenRecipeText = 2131099651;
        public static final int LaunchActivityFooterText = 2131099659;
        public static final int LaunchActivityHeaderText = 2131099657;
        public static final int NewFlavor_AddNewVendor = 2131099675;
        public static final int NewFlavor_BaseTypeBlendedLabel = 2131099672;
        public static final int NewFlavor_BaseTypePGLabel = 2131099670;
        public static final int NewFlavor_BaseTypeVGLabel = 2131099671;
        public static final int NewFlavor_BlendedBaseTypePercentagePGLabel = 2131099674;
        public static final int NewFlavor_BlendedBaseTypePercentageVGLabel = 2131099673;
        public static final int NewFlavor_IngredientNameLabel = 2131099668;
        public static final int NewFlavor_VendorNameLabel = 2131099667;
        public static final int NewNicotine_IngredientBaseValueLabel = 2131099669;
        public static final int OpenPreferencesHeaderText = 2131099658;
        public static final int app_name = 2131099649;
        public static final int changelog_full_title = 2131099660;
        public static final int changelog_ok_button = 2131099662;
        public static final int changelog_title = 2131099661;
        public static final int crash_dialog_comment_prompt = 2131099679;
        public static final int crash_dialog_ok_toast = 2131099680;
        public static final int crash_dialog_text = 2131099678;
        public static final int crash_dialog_title = 2131099677;
        public static final int crash_toast_text = 2131099676;
        public static final int hello = 2131099648;
    }

    public static final class menu {
        public static final int createrecipemenu = 2131296256;
        public static final int recipe_ingredient_item_menu = 2131296257;
        public static final int recipe_item_menu = 2131296258;
    }

    public static final class attr {
    }

    public static final class style {
        public static final int LaunchLayoutStyle = 2131230720;
    }
}
