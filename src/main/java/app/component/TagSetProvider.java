/*
 * Builds one space-separated key string from every ComponentKey registered in the component
 * container, each rendered as name/value. The container's keys are joined once, when the provider
 * is created; the tags held by the DownloadScheduler singleton are read and joined again on every
 * getKey call and appended after them.
 */
package app.component;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class TagSetProvider implements KeyProvider {
    private final String tags;
    private final DownloadScheduler extraSource;

    /**
     * The set is joined here once, so later changes to the container set are not seen by getKey.
     */
    TagSetProvider(Set<ComponentKey> tags, DownloadScheduler extraSource) {
        this.tags = joinTags(tags);
        this.extraSource = extraSource;
    }

    public static Component definition() {
        return Component.builder(KeyProvider.class)
                .add(Dependency.setOf(ComponentKey.class))
                .factory(container -> new TagSetProvider(
                        container.setOf(ComponentKey.class),
                        DownloadScheduler.getInstance()
                ))
                .build();
    }

    // Joins the keys as "name/value" pairs separated by spaces.
    private static String joinTags(Set<ComponentKey> tagSet) {
        StringBuilder builder = new StringBuilder();
        Iterator<ComponentKey> iterator = tagSet.iterator();
        while (iterator.hasNext()) {
            ComponentKey tag = iterator.next();
            builder.append(tag.getName());
            builder.append('/');
            builder.append(tag.getValue());
            // The space goes only between pairs, so there is no trailing space, and an empty set
            // yields an empty string.
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String getKey() {
        if (extraSource.getTags().isEmpty()) {
            return tags;
        } else {
            // Example: container keys joined as "a/1 b/2" plus scheduler tags {c/3} give "a/1 b/2
            // c/3"; with no container keys the result starts with a space.
            return tags + " " + joinTags(extraSource.getTags());
        }
    }
}
