/*
 * Shows a RecyclerView list of class names with one highlighted entry, whose indicator view is
 * painted in the app theme colour on every bind. index starts at 0, so the first entry is
 * highlighted until isSelect moves it, and each isSelect call redraws every row. A tap only
 * reports the row's position, with two empty strings, to the callback set through Choose. It does
 * not move the highlight itself.
 */
package com.bralerio.posapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerio.posapp.R;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.GoodClassBean;
import com.bralerio.posapp.util.APPThemeUtil;

import java.util.List;

//商品分类列表
public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied; a null list yields zero items.
     */
    private List<GoodClassBean> list;
    private int index;

    public ClassAdapter(Context context, List<GoodClassBean> list) {
        this.context = context;
        this.list = list;
    }


    public void isSelect(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.adapter_item_goods_class, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv.setText(list.get(position).getClass_name());
        // The selected row gets a white background and a visible indicator. Other rows get f5f5f5
        // and an INVISIBLE indicator, which still keeps its space.
        if (index == position) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.f5f5f5));
            holder.view.setVisibility(View.INVISIBLE);
        }
        holder.view.setBackgroundColor(APPThemeUtil.getInstance().getAppThemeColorInt());
        // The listener captures the position at bind time. If no callback is set, the tap is
        // logged and ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback == null) {
                    L.e("没有设置点击回调： position：" + position + "     当前点击：" + index);
                    return;
                }
                clickCallback.success(position, "", "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private View view;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.fenlei_tv);
            view = itemView.findViewById(R.id.fenlei_view);
        }
    }

    //点击事件回调
    private Click clickCallback;

    public void Choose(Click clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface Click {
        void success(int num, String type1, String type2);
    }

}
