/*
 * Defines the onboarding pages as five value classes that share one contract: an image resource, a
 * title resource and a description resource that may be null. Each class has a mask-based
 * constructor that fills in omitted arguments with its own resources, and the Companion builds the
 * ordered list of all five from those defaults. The classes differ only in their default resources
 * and toString label. Equality and hashing compare the same three fields the same way, so two
 * steps are equal only when they are the same class with matching values.
 */
package app.onboarding;

import com.cytaren.android.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A step in the onboarding flow: an image, a title and an optional description.
 */
public interface OnboardingStep {
    /**
     * Interface fields are implicitly static final, so OnboardingStep.Companion always refers to
     * the single Companion instance, and callers reach the step list through it.
     */
    Companion Companion = OnboardingStep.Companion.INSTANCE;

    int getTitleRes();
    /**
     * The value is boxed so that null can mean the step has no description. LandingStep is the
     * only class whose default is null.
     */
    Integer getDescriptionRes();
    int getImage();

    /**
     * The first step in the list, and the only one with no description by default.
     */
    final class LandingStep implements OnboardingStep {
        private final int image;
        private final int titleRes;
        private final Integer descriptionRes;

        /**
         * All three values are stored as given. No resource id is checked here.
         */
        public LandingStep(int image, int titleRes, Integer descriptionRes) {
            this.image = image;
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
        }

        /**
         * Bit 1 of mask replaces image, bit 2 replaces titleRes, and bit 4 replaces descriptionRes
         * with null. Mask 7 ignores all three arguments, while mask 2 keeps image and
         * descriptionRes and uses only the default title. The marker argument is never read.
         */
        public /* synthetic */ LandingStep(int image, int titleRes, Integer descriptionRes, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? R.drawable.image_logo : image, (mask & 2) != 0 ? R.string.onboarding_hook_title : titleRes, (mask & 4) != 0 ? null : descriptionRes);
        }

        @Override
        public int getTitleRes() {
            return titleRes;
        }

        @Override
        public Integer getDescriptionRes() {
            return descriptionRes;
        }

        @Override
        public int getImage() {
            return image;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof LandingStep)) {
                return false;
            }
            LandingStep landingStep = (LandingStep) other;
            // Integer ids compare by value, and areEqual treats two null descriptions as equal.
            return this.image == landingStep.image && this.titleRes == landingStep.titleRes && Intrinsics.areEqual(this.descriptionRes, landingStep.descriptionRes);
        }

        public int hashCode() {
            // For example, image 2, titleRes 3 and no description give (2*31+3)*31 + 0 = 2015. A
            // description adds its Integer hash, which is its int value.
            int result = ((this.image * 31) + this.titleRes) * 31;
            Integer num = this.descriptionRes;
            return result + (num == null ? 0 : num.hashCode());
        }

        public String toString() {
            // The label leaves out the Step suffix, so the output reads like Landing(image=...,
            // titleRes=..., descriptionRes=null).
            return "Landing(image=" + this.image + ", titleRes=" + this.titleRes + ", descriptionRes=" + this.descriptionRes + ")";
        }
    }

    /**
     * The second step in the list. Unlike LandingStep, a default ReadStep carries a description.
     */
    final class ReadStep implements OnboardingStep {
        private final int image;
        private final int titleRes;
        private final Integer descriptionRes;

        public ReadStep(int image, int titleRes, Integer descriptionRes) {
            this.image = image;
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
        }

        public /* synthetic */ ReadStep(int image, int titleRes, Integer descriptionRes, int mask, DefaultConstructorMarker marker) {
            // Bit 4 supplies a boxed body string id instead of null, so a ReadStep built with mask
            // 7 always has a non-null description.
            this((mask & 1) != 0 ? R.drawable.image_read : image, (mask & 2) != 0 ? R.string.onboarding_read_title : titleRes, (mask & 4) != 0 ? Integer.valueOf(R.string.onboarding_read_body) : descriptionRes);
        }

        @Override
        public int getTitleRes() {
            return titleRes;
        }

        @Override
        public Integer getDescriptionRes() {
            return descriptionRes;
        }

        @Override
        public int getImage() {
            return image;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ReadStep)) {
                return false;
            }
            ReadStep readStep = (ReadStep) other;
            // The instanceof check is against this final class, so a ReadStep never equals a
            // SaveStep even when all three ids match.
            return this.image == readStep.image && this.titleRes == readStep.titleRes && Intrinsics.areEqual(this.descriptionRes, readStep.descriptionRes);
        }

        public int hashCode() {
            // This is the same formula as the other steps, so steps of different classes with
            // equal fields share a hash code while still comparing unequal.
            int result = ((this.image * 31) + this.titleRes) * 31;
            Integer num = this.descriptionRes;
            return result + (num == null ? 0 : num.hashCode());
        }

        public String toString() {
            return "Read(image=" + this.image + ", titleRes=" + this.titleRes + ", descriptionRes=" + this.descriptionRes + ")";
        }
    }

    /**
     * The third step in the list, built in the Companion with every default in place.
     */
    final class SaveStep implements OnboardingStep {
        private final int image;
        private final int titleRes;
        private final Integer descriptionRes;

        public SaveStep(int image, int titleRes, Integer descriptionRes) {
            this.image = image;
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
        }

        public /* synthetic */ SaveStep(int image, int titleRes, Integer descriptionRes, int mask, DefaultConstructorMarker marker) {
            // The three mask bits swap in the save image, title or body independently. For
            // example, mask 4 keeps the given image and title and replaces only the description.
            this((mask & 1) != 0 ? R.drawable.image_save : image, (mask & 2) != 0 ? R.string.onboarding_save_title : titleRes, (mask & 4) != 0 ? Integer.valueOf(R.string.onboarding_save_body) : descriptionRes);
        }

        @Override
        public int getTitleRes() {
            return titleRes;
        }

        @Override
        public Integer getDescriptionRes() {
            return descriptionRes;
        }

        @Override
        public int getImage() {
            return image;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SaveStep)) {
                return false;
            }
            SaveStep saveStep = (SaveStep) other;
            // All three fields must match. A null description equals only another null
            // description.
            return this.image == saveStep.image && this.titleRes == saveStep.titleRes && Intrinsics.areEqual(this.descriptionRes, saveStep.descriptionRes);
        }

        public int hashCode() {
            int result = ((this.image * 31) + this.titleRes) * 31;
            Integer num = this.descriptionRes;
            return result + (num == null ? 0 : num.hashCode());
        }

        public String toString() {
            return "Save(image=" + this.image + ", titleRes=" + this.titleRes + ", descriptionRes=" + this.descriptionRes + ")";
        }
    }

    /**
     * The fourth step in the list.
     */
    final class OfflineStep implements OnboardingStep {
        private final int image;
        private final int titleRes;
        private final Integer descriptionRes;

        public OfflineStep(int image, int titleRes, Integer descriptionRes) {
            this.image = image;
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
        }

        public /* synthetic */ OfflineStep(int image, int titleRes, Integer descriptionRes, int mask, DefaultConstructorMarker marker) {
            // The same bit layout applies: 1 for image, 2 for title and 4 for body, each replaced
            // by this class's own resource.
            this((mask & 1) != 0 ? R.drawable.image_offline : image, (mask & 2) != 0 ? R.string.onboarding_offline_title : titleRes, (mask & 4) != 0 ? Integer.valueOf(R.string.onboarding_offline_body) : descriptionRes);
        }

        @Override
        public int getTitleRes() {
            return titleRes;
        }

        @Override
        public Integer getDescriptionRes() {
            return descriptionRes;
        }

        @Override
        public int getImage() {
            return image;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OfflineStep)) {
                return false;
            }
            OfflineStep offlineStep = (OfflineStep) other;
            return this.image == offlineStep.image && this.titleRes == offlineStep.titleRes && Intrinsics.areEqual(this.descriptionRes, offlineStep.descriptionRes);
        }

        public int hashCode() {
            int result = ((this.image * 31) + this.titleRes) * 31;
            Integer num = this.descriptionRes;
            return result + (num == null ? 0 : num.hashCode());
        }

        public String toString() {
            return "Offline(image=" + this.image + ", titleRes=" + this.titleRes + ", descriptionRes=" + this.descriptionRes + ")";
        }
    }

    /**
     * The last step in the list.
     */
    final class SyncStep implements OnboardingStep {
        private final int image;
        private final int titleRes;
        private final Integer descriptionRes;

        public SyncStep(int image, int titleRes, Integer descriptionRes) {
            this.image = image;
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
        }

        public /* synthetic */ SyncStep(int image, int titleRes, Integer descriptionRes, int mask, DefaultConstructorMarker marker) {
            // With mask 7 the image, title and body all come from this class's sync resources.
            this((mask & 1) != 0 ? R.drawable.image_sync : image, (mask & 2) != 0 ? R.string.onboarding_sync_title : titleRes, (mask & 4) != 0 ? Integer.valueOf(R.string.onboarding_sync_body) : descriptionRes);
        }

        @Override
        public int getTitleRes() {
            return titleRes;
        }

        @Override
        public Integer getDescriptionRes() {
            return descriptionRes;
        }

        @Override
        public int getImage() {
            return image;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SyncStep)) {
                return false;
            }
            SyncStep syncStep = (SyncStep) other;
            return this.image == syncStep.image && this.titleRes == syncStep.titleRes && Intrinsics.areEqual(this.descriptionRes, syncStep.descriptionRes);
        }

        public int hashCode() {
            int result = ((this.image * 31) + this.titleRes) * 31;
            Integer num = this.descriptionRes;
            return result + (num == null ? 0 : num.hashCode());
        }

        public String toString() {
            return "Sync(image=" + this.image + ", titleRes=" + this.titleRes + ", descriptionRes=" + this.descriptionRes + ")";
        }
    }

    /**
     * Holds the fixed step list, which is built once when Companion is first initialized, right
     * after INSTANCE.
     */
    public static final class Companion {
        static final Companion INSTANCE = new Companion();
        /**
         * Each step is built with mask 7, so every zero or null argument is ignored in favour of
         * that class's defaults. The order Landing, Read, Save, Offline, Sync is the order
         * getSteps returns.
         */
        private static final List<OnboardingStep> steps = CollectionsKt.listOf(new LandingStep(0, 0, null, 7, null), new ReadStep(0, 0, null, 7, null), new SaveStep(0, 0, null, 7, null), new OfflineStep(0, 0, null, 7, null), new SyncStep(0, 0, null, 7, null));

        private Companion() {
        }

        public final List<OnboardingStep> getSteps() {
            // The same list object is returned on every call.
            return steps;
        }
    }
}
