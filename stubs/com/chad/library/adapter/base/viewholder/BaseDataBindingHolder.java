// Stand-in for com.chad.library.adapter.base.viewholder.BaseDataBindingHolder of
// BaseRecyclerViewAdapterHelper 3.x (not served): a row holder carrying the row's binding.
package com.chad.library.adapter.base.viewholder;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class BaseDataBindingHolder<BD extends ViewDataBinding> extends RecyclerView.ViewHolder {
  private final BD dataBinding;

  public BaseDataBindingHolder(View view) {
    super(view);
    dataBinding = DataBindingUtil.bind(view);
  }

  public BD getDataBinding() {
    return dataBinding;
  }
}
