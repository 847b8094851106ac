// Stand-in for androidx.databinding.DataBinderMapper (the data-binding runtime is not served).
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Maps a module's layouts to their bindings; DataBindingUtil asks each mapper in turn. */
public abstract class DataBinderMapper {

  /** The binding of a single-root layout, or null when the layout is not this mapper's. */
  public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

  /** The binding of a layout built from several root views, or null. */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /** The layout id of a root tag such as "layout/ac_about_0", or 0 when it is not this mapper's. */
  public abstract int getLayoutId(String tag);

  public String convertBrIdToString(int localId) {
    return null;
  }

  /** The mappers of the modules this one depends on. */
  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
