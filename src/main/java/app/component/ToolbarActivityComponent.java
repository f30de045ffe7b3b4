package app.component;

import com.cytaren.android.ToolbarActivity;

/**
 * The activity component as InjectableActivity2 sees it: injects a ToolbarActivity's fields.
 */
public interface ToolbarActivityComponent {
    void inject(ToolbarActivity activity);
}
