/*
 * Defines the onboarding pages as five final classes that share one interface. Each holds an
 * image, a second image, a title string resource and an optional description string resource.
 * Companion builds the ordered page list once, calling each class's defaulting constructor with
 * mask 15 so every page takes its own built-in resources, and getPages hands that same list to
 * every caller. Equality, hashing and text form depend on the four field values, and equality also
 * requires the exact page class.
 */
package app.onboarding;

import com.cytaren.android.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public interface Onboarding {
    /**
     * Shared handle to the single Companion, so callers reach the pages as
     * Onboarding.instance.getPages().
     */
    Companion instance = Companion.INSTANCE;
    final class Companion {
        static final Companion INSTANCE = new Companion();
        /**
         * Built once when Companion is initialized, and the list keeps the array order Landing,
         * Read, Save, Offline, Sync. Mask 15 is 1|2|4|8, so all four passed arguments (0, 0, 0,
         * null) are ignored and replaced by each class's defaults.
         */
        static final private List pages = CollectionsKt.listOf(new Onboarding[]{
                new Landing(0, 0, 0, (Integer) null, 15, (DefaultConstructorMarker) null),
                new Read(0, 0, 0, (Integer) null, 15, (DefaultConstructorMarker) null),
                new Save(0, 0, 0, (Integer) null, 15, (DefaultConstructorMarker) null),
                new Offline(0, 0, 0, (Integer) null, 15, (DefaultConstructorMarker) null),
                new Sync(0, 0, 0, (Integer) null, 15, (DefaultConstructorMarker) null)
        });
        /**
         * Private, so INSTANCE stays the only Companion.
         */
        private Companion() {
            super();
        }
        /**
         * Returns the same list object on each call rather than building a new one.
         */
        public final List<Onboarding> getPages() {
            return pages;
        }
    }

    int getTitleRes();
    /**
     * Boxed so a page can have no description; null is the Landing default, while the other four
     * pages default to a body string.
     */
    Integer getDescriptionRes();
    /**
     * Paired with getImage; each page class stores both values and returns them unchanged, leaving
     * the choice between them to the caller.
     */
    int getImageDark();
    int getImage();

    /**
     * Landing page; unlike the other four pages, its default description is null.
     */
    final class Landing implements Onboarding {
        private final int image;
        private final int imageDark;
        private final int titleRes;
        private final Integer descriptionRes;
        public Landing(int image, int imageDark, int titleRes, Integer descriptionRes) {
            this.image = image;
            this.imageDark = imageDark;
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
        }

        @Override
        public int getTitleRes() {
            return this.titleRes;
        }
        @Override
        public Integer getDescriptionRes() {
            return this.descriptionRes;
        }
        @Override
        public int getImageDark() {
            return this.imageDark;
        }
        @Override
        public int getImage() {
            return this.image;
        }

        // Each set bit in mask replaces the matching argument with its default value.
        public Landing(int image, int imageDark, int titleRes, Integer descriptionRes, int mask, DefaultConstructorMarker marker) {
            // Example: mask 8 keeps the passed image, imageDark and titleRes but sets
            // descriptionRes to null, while mask 15 yields image_logo, image_logo_dark,
            // onboarding_hook_title and null.
            this((mask & 1) != 0 ? R.drawable.image_logo : image, (mask & 2) != 0 ? R.drawable.image_logo_dark : imageDark, (mask & 4) != 0 ? R.string.onboarding_hook_title : titleRes, (mask & 8) != 0 ? null : descriptionRes);
        }
        @Override
        public boolean equals(Object obj) {
            // Checks run in field order and stop at the first difference; the instanceof test also
            // rejects null and every other page class.
            if (this == obj) {
                return true;
            } else if (!(obj instanceof Landing)) {
                return false;
            } else {
                Landing other = (Landing)obj;
                if (this.image != other.image) {
                    return false;
                } else if (this.imageDark != other.imageDark) {
                    return false;
                } else if (this.titleRes != other.titleRes) {
                    return false;
                } else {
                    // descriptionRes is an Integer, and != here would compare references rather
                    // than values, so it is compared through Intrinsics.areEqual instead.
                    return Intrinsics.areEqual(this.descriptionRes, other.descriptionRes);
                }
            }
        }
        @Override
        public int hashCode() {
            // Folds the four fields with the multiplier 31 and counts a null description as 0. For
            // example, image 1, imageDark 2, titleRes 3 and no description give ((1*31+2)*31+3)*31
            // = 31806. Large resource ids can overflow int and wrap silently, but equal objects
            // still hash equally.
            int result = this.image;
            result = result * 31 + this.imageDark;
            result = result * 31 + this.titleRes;
            return result * 31 + (this.descriptionRes == null ? 0 : this.descriptionRes.hashCode());
        }
        @Override
        public String toString() {
            // Example output: Landing(image=1, imageDark=2, titleRes=3, descriptionRes=null); a
            // missing description prints as null.
            return "Landing(image=" + this.image + ", imageDark=" + this.imageDark + ", titleRes=" + this.titleRes + ", descriptionRes=" + this.descriptionRes + ')';
        }
    }
    /**
     * Read page; same fields and behaviour as Landing except for its defaults.
     */
    final class Read implements Onboarding {
        private final int image;
        private final int imageDark;
        private final int titleRes;
        private final Integer descriptionRes;
            public Read(int image, int imageDark, int titleRes, Integer descriptionRes) {
                this.image = image;
                this.imageDark = imageDark;
                this.titleRes = titleRes;
                this.descriptionRes = descriptionRes;
            }

            @Override
            public int getTitleRes() {
                return this.titleRes;
            }
            @Override
            public Integer getDescriptionRes() {
                return this.descriptionRes;
            }
            @Override
            public int getImageDark() {
                return this.imageDark;
            }
            @Override
            public int getImage() {
                return this.image;
            }

            public Read(int image, int imageDark, int titleRes, Integer descriptionRes, int mask, DefaultConstructorMarker marker) {
                // Unlike Landing, bit 8 substitutes a real description by boxing the body string
                // id with Integer.valueOf. With mask 15, getDescriptionRes therefore returns that
                // id and never null.
                this((mask & 1) != 0 ? R.drawable.image_read : image, (mask & 2) != 0 ? R.drawable.image_read_dark : imageDark, (mask & 4) != 0 ? R.string.onboarding_read_title : titleRes, (mask & 8) != 0 ? Integer.valueOf(R.string.onboarding_read_body) : descriptionRes);
            }
            @Override
            public boolean equals(Object obj) {
                // Requires the exact Read class, so a page of another class with identical field
                // values is not equal.
                if (this == obj) {
                    return true;
                } else if (!(obj instanceof Read)) {
                    return false;
                } else {
                    Read other = (Read)obj;
                    if (this.image != other.image) {
                        return false;
                    } else if (this.imageDark != other.imageDark) {
                        return false;
                    } else if (this.titleRes != other.titleRes) {
                        return false;
                    } else {
                        // Integer values are compared by value, and two nulls count as equal.
                        return Intrinsics.areEqual(this.descriptionRes, other.descriptionRes);
                    }
                }
            }
            @Override
            public int hashCode() {
                int result = this.image;
                result = result * 31 + this.imageDark;
                result = result * 31 + this.titleRes;
                // Same fold as Landing.hashCode, so a Read and a Landing with equal fields hash
                // alike while equals still tells them apart.
                return result * 31 + (this.descriptionRes == null ? 0 : this.descriptionRes.hashCode());
            }
            @Override
            public String toString() {
                return "Read(image=" + this.image + ", imageDark=" + this.imageDark + ", titleRes=" + this.titleRes + ", descriptionRes=" + this.descriptionRes + ')';
            }
        }
    /**
     * Save page, mirroring Read with its own default resources.
     */
    final class Save implements Onboarding {
        private final int image;
        private final int imageDark;
        private final int titleRes;
        private final Integer descriptionRes;
            public Save(int image, int imageDark, int titleRes, Integer descriptionRes) {
                this.image = image;
                this.imageDark = imageDark;
                this.titleRes = titleRes;
                this.descriptionRes = descriptionRes;
            }

            @Override
            public int getTitleRes() {
                return this.titleRes;
            }
            @Override
            public Integer getDescriptionRes() {
                return this.descriptionRes;
            }
            @Override
            public int getImageDark() {
                return this.imageDark;
            }
            @Override
            public int getImage() {
                return this.image;
            }

            public Save(int image, int imageDark, int titleRes, Integer descriptionRes, int mask, DefaultConstructorMarker marker) {
                // With mask 15 this resolves to image_save, image_save_dark, onboarding_save_title
                // and onboarding_save_body.
                this((mask & 1) != 0 ? R.drawable.image_save : image, (mask & 2) != 0 ? R.drawable.image_save_dark : imageDark, (mask & 4) != 0 ? R.string.onboarding_save_title : titleRes, (mask & 8) != 0 ? Integer.valueOf(R.string.onboarding_save_body) : descriptionRes);
            }
            @Override
            public boolean equals(Object obj) {
                // Field-by-field value comparison that accepts only Save instances.
                if (this == obj) {
                    return true;
                } else if (!(obj instanceof Save)) {
                    return false;
                } else {
                    Save other = (Save)obj;
                    if (this.image != other.image) {
                        return false;
                    } else if (this.imageDark != other.imageDark) {
                        return false;
                    } else if (this.titleRes != other.titleRes) {
                        return false;
                    } else {
                        return Intrinsics.areEqual(this.descriptionRes, other.descriptionRes);
                    }
                }
            }
            @Override
            public int hashCode() {
                int result = this.image;
                result = result * 31 + this.imageDark;
                result = result * 31 + this.titleRes;
                return result * 31 + (this.descriptionRes == null ? 0 : this.descriptionRes.hashCode());
            }
            @Override
            public String toString() {
                return "Save(image=" + this.image + ", imageDark=" + this.imageDark + ", titleRes=" + this.titleRes + ", descriptionRes=" + this.descriptionRes + ')';
            }
        }
    /**
     * Offline page, built the same way as Read and Save.
     */
    final class Offline implements Onboarding {
        private final int image;
        private final int imageDark;
        private final int titleRes;
        private final Integer descriptionRes;
            public Offline(int image, int imageDark, int titleRes, Integer descriptionRes) {
                this.image = image;
                this.imageDark = imageDark;
                this.titleRes = titleRes;
                this.descriptionRes = descriptionRes;
            }

            @Override
            public int getTitleRes() {
                return this.titleRes;
            }
            @Override
            public Integer getDescriptionRes() {
                return this.descriptionRes;
            }
            @Override
            public int getImageDark() {
                return this.imageDark;
            }
            @Override
            public int getImage() {
                return this.image;
            }

            public Offline(int image, int imageDark, int titleRes, Integer descriptionRes, int mask, DefaultConstructorMarker marker) {
                // Each bit picks one default independently; for instance, mask 3 swaps in both
                // images but keeps the passed title and description.
                this((mask & 1) != 0 ? R.drawable.image_offline : image, (mask & 2) != 0 ? R.drawable.image_offline_dark : imageDark, (mask & 4) != 0 ? R.string.onboarding_offline_title : titleRes, (mask & 8) != 0 ? Integer.valueOf(R.string.onboarding_offline_body) : descriptionRes);
            }
            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                } else if (!(obj instanceof Offline)) {
                    return false;
                } else {
                    Offline other = (Offline)obj;
                    if (this.image != other.image) {
                        return false;
                    } else if (this.imageDark != other.imageDark) {
                        return false;
                    } else if (this.titleRes != other.titleRes) {
                        return false;
                    } else {
                        return Intrinsics.areEqual(this.descriptionRes, other.descriptionRes);
                    }
                }
            }
            @Override
            public int hashCode() {
                int result = this.image;
                result = result * 31 + this.imageDark;
                result = result * 31 + this.titleRes;
                return result * 31 + (this.descriptionRes == null ? 0 : this.descriptionRes.hashCode());
            }
            @Override
            public String toString() {
                return "Offline(image=" + this.image + ", imageDark=" + this.imageDark + ", titleRes=" + this.titleRes + ", descriptionRes=" + this.descriptionRes + ')';
            }
        }
    /**
     * Sync page, the last entry in the Companion list.
     */
    final class Sync implements Onboarding {
        private final int image;
        private final int imageDark;
        private final int titleRes;
        private final Integer descriptionRes;

            public Sync(int image, int imageDark, int titleRes, Integer descriptionRes) {
                this.image = image;
                this.imageDark = imageDark;
                this.titleRes = titleRes;
                this.descriptionRes = descriptionRes;
            }

            @Override
            public int getTitleRes() {
                return this.titleRes;
            }
            @Override
            public Integer getDescriptionRes() {
                return this.descriptionRes;
            }
            @Override
            public int getImageDark() {
                return this.imageDark;
            }
            @Override
            public int getImage() {
                return this.image;
            }

            public Sync(int image, int imageDark, int titleRes, Integer descriptionRes, int mask, DefaultConstructorMarker marker) {
                // Mask 4 alone keeps the passed images and description but uses
                // onboarding_sync_title; with mask 15 all four Sync defaults apply.
                this((mask & 1) != 0 ? R.drawable.image_sync : image, (mask & 2) != 0 ? R.drawable.image_sync_dark : imageDark, (mask & 4) != 0 ? R.string.onboarding_sync_title : titleRes, (mask & 8) != 0 ? Integer.valueOf(R.string.onboarding_sync_body) : descriptionRes);
            }
            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                } else if (!(obj instanceof Sync)) {
                    return false;
                } else {
                    Sync other = (Sync)obj;
                    if (this.image != other.image) {
                        return false;
                    } else if (this.imageDark != other.imageDark) {
                        return false;
                    } else if (this.titleRes != other.titleRes) {
                        return false;
                    } else {
                        // Last comparison, reached only when image, imageDark and titleRes all
                        // match.
                        return Intrinsics.areEqual(this.descriptionRes, other.descriptionRes);
                    }
                }
            }
            @Override
            public int hashCode() {
                int result = this.image;
                result = result * 31 + this.imageDark;
                result = result * 31 + this.titleRes;
                return result * 31 + (this.descriptionRes == null ? 0 : this.descriptionRes.hashCode());
            }
            @Override
            public String toString() {
                return "Sync(image=" + this.image + ", imageDark=" + this.imageDark + ", titleRes=" + this.titleRes + ", descriptionRes=" + this.descriptionRes + ')';
            }
        }
}
