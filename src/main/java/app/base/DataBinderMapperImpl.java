/*
 * Data binding mapper that has no bindings of its own. It lists the base adapters mapper as its
 * only dependency. Both getDataBinder overloads return null for every layout, and they throw only
 * when layoutIds holds a positive value for the layout and the root view has no tag.
 */
package app.base;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public final List collectDependencies() {
        // The list is sized for its single entry, the base adapters mapper.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get yields 0 for an absent key, so this check can only fire for layouts
        // put into layoutIds with a positive value.
        if (layoutIds.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty array has no root view to inspect, so null is returned before views[0] could be
        // read.
        if (views.length == 0) {
            return null;
        }
        if (layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    /**
     * Created empty, so every layoutId reads as 0 until entries are put into it.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(0);
}
