/*
 * Sorts LanguageIdDelegateCreator objects by falling priority. compare(5, 2) returns 2 - 5 = -3,
 * so the creator with priority 5 comes first.
 */
package app.languageid;

import java.util.Comparator;

public final class DelegatePriorityComparator implements Comparator {
    private DelegatePriorityComparator() {
    }

    public static final DelegatePriorityComparator INSTANCE = new DelegatePriorityComparator();

    @Override
    public final int compare(Object first, Object second) {
        return ((LanguageIdDelegateCreator) second).getPriority() - ((LanguageIdDelegateCreator) first).getPriority();
    }
}
