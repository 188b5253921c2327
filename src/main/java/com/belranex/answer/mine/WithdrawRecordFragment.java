/*
 * Shows the withdrawal record screen. initView fades out and wires the back arrow, then installs a
 * RecyclerView with RecordAdapter, a vertical LinearLayoutManager and ItemSpacingDecoration, then
 * switches to the empty state. Because showEmptyState runs last, the list ends up GONE and the
 * status layout shows the no-data image and text. Views are reached through an id-to-view cache
 * that onDestroyView empties.
 */
package com.belranex.answer.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ddjs.yqcbq.R;

import f.t.a.f.base.BaseFragment;
import app.log.ViewAnimUtils;
import app.answer.core.widget.ItemSpacingDecoration;

import java.util.HashMap;

public final class WithdrawRecordFragment extends BaseFragment {
    /**
     * Id-to-view map filled by _$_findCachedViewById; it stays null until the first lookup.
     */
    public HashMap _$_findViewCache;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_withdraw_record;
    }

    @Override
    public void initView() {
        super.initView();
        ViewAnimUtils.fadeOut((ImageView) _$_findCachedViewById(R.id.iv_back));
        ((ImageView) _$_findCachedViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WithdrawRecordFragment.this.finishHostActivity();
            }
        });
        // The order decides what ends up visible: setupRecycler configures the list, then
        // showEmptyState hides it.
        setupRecycler();
        showEmptyState();
    }

    public final void setupRecycler() {
        RecyclerView recycler_view = (RecyclerView) _$_findCachedViewById(R.id.recycler_view);
        recycler_view.setAdapter(new RecordAdapter());
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recycler_view);
        FragmentActivity activity = getActivity();
        // LinearLayoutManager needs a context, so calling setupRecycler while detached throws
        // NullPointerException.
        if (activity == null) {
            throw new NullPointerException();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ((RecyclerView) _$_findCachedViewById(R.id.recycler_view)).addItemDecoration(new ItemSpacingDecoration());
    }

    public final void showEmptyState() {
        RecyclerView recycler_view = (RecyclerView) _$_findCachedViewById(R.id.recycler_view);
        // Hides the list (8 is GONE) and shows the status block (0 is VISIBLE) with the no-data
        // icon and the no-withdrawal-records text.
        recycler_view.setVisibility(8);
        ConstraintLayout cl_status = (ConstraintLayout) _$_findCachedViewById(R.id.cl_status);
        cl_status.setVisibility(0);
        ((ImageView) _$_findCachedViewById(R.id.iv_status)).setImageResource(R.mipmap.icon_no_data);
        TextView tv_status = (TextView) _$_findCachedViewById(R.id.tv_status);
        tv_status.setText("暂无提现记录");
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public View _$_findCachedViewById(int i) {
        // Returns null when the fragment has no view; otherwise it caches each find result by id,
        // and a null result is searched again on the next call.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Adapter with no data source: it always reports ten rows and leaves each row as inflated, so
     * every row looks the same.
     */
    public final class RecordAdapter extends RecyclerView.Adapter<RecordViewHolder> {
        @Override
        public int getItemCount() {
            return 10;
        }

        @Override
        public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FragmentActivity activity = WithdrawRecordFragment.this.getActivity();
            if (activity == null) {
                throw new NullPointerException();
            }
            // attachToRoot is false because RecyclerView adds the item view itself; the parent
            // only supplies layout params.
            View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_withdraw_record_item, parent, false);
            return new RecordViewHolder(inflate);
        }

        /**
         * The empty bind leaves each row with the static content of layout_withdraw_record_item.
         */
        @Override
        public void onBindViewHolder(RecordViewHolder holder, int position) {
        }
    }

    /**
     * Plain holder that only keeps the inflated item view and looks up none of its children.
     */
    public static final class RecordViewHolder extends RecyclerView.ViewHolder {
        public RecordViewHolder(View itemView) {
            super(itemView);
        }
    }
}
