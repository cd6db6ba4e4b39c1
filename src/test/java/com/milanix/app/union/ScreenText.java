package com.milanix.app.union;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the texts a person sees on a screen or dialog, in layout order, and taps on what a
 * person can see there: a view shown with a size on the screen laid out at 1080x1920, showing a word
 * or an image.
 */
public final class ScreenText {
    private ScreenText() {
    }

    public static List<String> of(Activity activity) {
        return of(activity.getWindow().getDecorView());
    }

    public static List<String> of(Dialog dialog) {
        return of(dialog.getWindow().getDecorView());
    }

    public static List<String> of(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Taps the view, which a user must see: shown, with a size, and a word or an image; a list's row
     * taps its item, and a disabled view takes no tap.
     */
    public static void tap(View view) {
        View root = laidOut(view);
        for (View shown = view; shown != root; shown = (View) shown.getParent()) {
            if (shown.getVisibility() != View.VISIBLE || shown.getWidth() == 0 || shown.getHeight() == 0) {
                throw new AssertionError(view + " can't be seen: it or a view around it is hidden or 0 px");
            }
        }
        if (!showsSomething(view)) {
            throw new AssertionError(view + " shows no word and no image");
        }
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else if (view.isEnabled()) {
            // as on a device, a disabled view takes no tap
            view.performClick();
        }
    }

    /** Taps the first word that a user sees on the screen and can tap, through the view that takes its taps. */
    public static void tap(Activity activity, String word) {
        tap(activity.getWindow().getDecorView(), word);
    }

    public static void tap(View root, String word) {
        View target = find(root, word, laidOut(root));
        if (target == null) {
            throw new AssertionError("no " + word + " that can be tapped is seen among " + of(root));
        }
        tap(target);
    }

    /**
     * The screen around the view, laid out anew at 1080x1920; twice, as a device lays out again what a
     * layout changed (a list's scroll listener may show or hide views while the list lays out its rows).
     */
    private static View laidOut(View view) {
        View root = view.getRootView();
        for (int pass = 0; pass < 2; pass++) {
            forceLayout(root);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        return root;
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                forceLayout(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The view that takes the taps on the first shown text reading word (a list's row for its list). */
    private static View find(View view, String word, View root) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        if (view instanceof TextView && word.contentEquals(shown((TextView) view))) {
            for (View target = view; ; target = (View) target.getParent()) {
                if (target.hasOnClickListeners() || target.isClickable() || target.getParent() instanceof AdapterView) {
                    return target;
                }
                if (target == root) {
                    break;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), word, root);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of a text view, or its hint while it has none. */
    private static CharSequence shown(TextView view) {
        return view.getText().length() > 0 || view.getHint() == null ? view.getText() : view.getHint();
    }

    private static boolean showsSomething(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (shown(text).length() > 0) {
                return true;
            }
            for (Drawable drawable : text.getCompoundDrawables()) {
                if (drawable != null) {
                    return true;
                }
            }
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view.getBackground() != null && !(view.getBackground() instanceof ColorDrawable)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsSomething(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
