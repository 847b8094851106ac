// Stand-in for com.chad.library.adapter.base.BaseQuickAdapter of BaseRecyclerViewAdapterHelper 3.x
// (not served), on the served RecyclerView: one row layout, a data list, item and child clicks and
// an empty view shown while the list is empty. Rows are held in BaseDataBindingHolder.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH> {

  public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
  }

  public interface OnItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
  }

  private static final int EMPTY_VIEW = 0x10000555;

  private final int layoutResId;
  private List<T> data = new ArrayList<>();
  private final List<Integer> childClickViewIds = new ArrayList<>();
  private FrameLayout emptyLayout;
  private RecyclerView recyclerView;
  private OnItemClickListener onItemClickListener;
  private OnItemChildClickListener onItemChildClickListener;

  public BaseQuickAdapter(int layoutResId) {
    this.layoutResId = layoutResId;
  }

  protected abstract void convert(VH holder, T item);

  public Context getContext() {
    return recyclerView.getContext();
  }

  public List<T> getData() {
    return data;
  }

  public T getItem(int position) {
    return data.get(position);
  }

  public void setNewInstance(List<T> list) {
    // The list is copied here, unlike the library, which keeps the caller's list as its data, so
    // later changes to the caller's list do not reach this adapter.
    data = list == null ? new ArrayList<>() : new ArrayList<>(list);
    notifyDataSetChanged();
  }

  public void addData(Collection<? extends T> newData) {
    data.addAll(newData);
    notifyDataSetChanged();
  }

  /** The view shown in place of the rows while the data is empty. */
  public void setEmptyView(View emptyView) {
    if (emptyLayout == null) {
      emptyLayout = new FrameLayout(emptyView.getContext());
      emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    emptyLayout.removeAllViews();
    emptyLayout.addView(emptyView);
    notifyDataSetChanged();
  }

  public void addChildClickViewIds(int... viewIds) {
    for (int id : viewIds) {
      childClickViewIds.add(id);
    }
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    onItemClickListener = listener;
  }

  public void setOnItemChildClickListener(OnItemChildClickListener listener) {
    onItemChildClickListener = listener;
  }

  private boolean showsEmptyView() {
    return emptyLayout != null && data.isEmpty();
  }

  @Override
  public int getItemCount() {
    return showsEmptyView() ? 1 : data.size();
  }

  @Override
  public int getItemViewType(int position) {
    return showsEmptyView() ? EMPTY_VIEW : 0;
  }

  @SuppressWarnings("unchecked")
  @Override
  public VH onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == EMPTY_VIEW) {
      if (emptyLayout.getParent() instanceof ViewGroup) {
        ((ViewGroup) emptyLayout.getParent()).removeView(emptyLayout);
      }
      return (VH) new RecyclerView.ViewHolder(emptyLayout) { };
    }
    View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    // Every row holder is a BaseDataBindingHolder whatever VH is, unlike the library, which builds
    // the adapter's own holder type from its generic parameter.
    VH holder = (VH) new BaseDataBindingHolder<>(view);
    view.setOnClickListener(v -> {
      int position = holder.getBindingAdapterPosition();
      if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
        onItemClickListener.onItemClick(this, v, position);
      }
    });
    for (int id : childClickViewIds) {
      View child = view.findViewById(id);
      if (child != null) {
        child.setOnClickListener(v -> {
          int position = holder.getBindingAdapterPosition();
          if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemChildClickListener.onItemChildClick(this, v, position);
          }
        });
      }
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(VH holder, int position) {
    if (holder.getItemViewType() != EMPTY_VIEW) {
      convert(holder, data.get(position));
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
  }
}
