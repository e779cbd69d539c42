// Stands in for androidx.databinding.ViewDataBinding (databinding-runtime): the base of the generated
// binding classes. mapBindings, setRootTag and mContainingBinding are protected in the library; here
// they are public because the app's hand-kept mapper (com.torvibex.DataBinderMapperImpl) calls them.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout/";

    private final View mRoot;

    /** The binding of the layout that includes this one, if any. */
    public ViewDataBinding mContainingBinding;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    /** Marks every expression dirty so that the next rebind evaluates them all. */
    public abstract void invalidateAll();

    /** The outermost view of the bound layout. */
    public View getRoot() {
        return mRoot;
    }

    /** Ties the root view to this binding. */
    public void setRootTag(View view) {
        view.setTag(this);
    }

    /**
     * Walks the tree under {@code root} and returns an array of {@code numBindings} slots: the root
     * (tag {@code layout/<name>_<n>}) in slot n, a view tagged {@code binding_<n>} in slot n, a view
     * whose id is in {@code viewsWithIds} in the slot mapped to it, and the binding of each layout
     * that {@code includes} lists under a tagged parent in the slot listed for it.
     */
    public static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        if (tag instanceof ViewDataBinding) {
            return; // bound already
        }
        String tagString = tag instanceof String ? (String) tag : null;
        int index = -1;
        if (isRoot && tagString != null && tagString.startsWith(LAYOUT_TAG_PREFIX)) {
            index = Integer.parseInt(tagString.substring(tagString.lastIndexOf('_') + 1));
        } else if (tagString != null && tagString.startsWith(BINDING_TAG_PREFIX)) {
            index = Integer.parseInt(tagString.substring(BINDING_TAG_PREFIX.length()));
        } else if (view.getId() != View.NO_ID && viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        String[] included = includes != null && index >= 0 ? includes.layouts[index] : null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int include = included == null ? -1 : findInclude(child, included, includes.indexes[index], bindings);
            if (include >= 0) {
                bindings[includes.indexes[index][include]] =
                        DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[index][include]);
            } else {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    /** The position in {@code layouts} of the still unbound include whose root {@code child} is, or -1. */
    private static int findInclude(View child, String[] layouts, int[] indexes, Object[] bindings) {
        Object tag = child.getTag();
        for (int i = 0; i < layouts.length; i++) {
            if ((LAYOUT_TAG_PREFIX + layouts[i] + "_0").equals(tag) && bindings[indexes[i]] == null) {
                return i;
            }
        }
        return -1;
    }

    /** The layouts that a binding layout includes: for each tagged parent's slot, their names, slots and ids. */
    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
