package noteinput;

import com.cytaren.android.fragment.note.NoteInputBottomSheetFragment;

import ink.drawing.InkControllerSelector;
import ink.drawing.InkStorage;

/**
 * Members-injection entry point for NoteInputBottomSheetFragment, with the component's setters for
 * its two injected fields. Each setter stores the value as given.
 */
public interface NoteInputInjector {
    void inject(NoteInputBottomSheetFragment fragment);

    static void injectInkControllerSelector(NoteInputBottomSheetFragment instance, InkControllerSelector selector) {
        instance.liveInkControllerFactory = selector;
    }

    static void injectInkStorage(NoteInputBottomSheetFragment instance, InkStorage inkStorage) {
        instance.strokeRenderer = inkStorage;
    }
}
