package app.norbelor;

/**
 * Holds the same class name as NorbeLorFragmentNamesCompat; keep both values in step.
 */
public abstract class NorbeLorFragmentNames {
    
    /**
     * Fully qualified class name of a bookmark tag fragment.
     */
    public static String FRAGMENT_CLASS_NAME = "com.cytaren.android.fragment.norbelor.c";
}
