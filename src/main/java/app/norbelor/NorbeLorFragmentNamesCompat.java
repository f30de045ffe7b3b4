package app.norbelor;

public abstract class NorbeLorFragmentNamesCompat {
    /**
     * Must match NorbeLorFragmentNames.FRAGMENT_CLASS_NAME, since both name the same fragment
     * class.
     */
    public static String FRAGMENT_CLASS_NAME_COMPAT = "com.cytaren.android.fragment.norbelor.c";
}
