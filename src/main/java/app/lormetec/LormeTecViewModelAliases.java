package app.lormetec;

public abstract class LormeTecViewModelAliases {

    /**
     * Plain string like the one in LormeTecViewModelNames. A rename must be updated in both
     * places.
     */
    public static String viewModelClassName = "com.cytaren.android.fragment.lormetec.LormeTecBottomSheetViewModel";
}
