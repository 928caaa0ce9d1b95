/*
 * Lists StaffBean records in adapter_item_joints rows, each with an avatar image and three text
 * fields. The isJoint flag is fixed at construction and chooses which getters fill the name and id
 * fields. Phone always comes from getPhone. Avatars load through Glide from the bean's avatar
 * string, and a bundled default image is shown when that string is null or empty.
 */
package com.bralerio.posapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralerio.posapp.R;
import com.bralerio.posapp.bean.StaffBean;
import com.bralerio.posapp.view.RoundImageView;

import java.util.List;

public class AdapterJointBean extends BaseAdapter {
    private boolean isJoint = false;
    private Context context;
    /**
     * There is no default list, so the constructor's list must be non-null: getCount calls size on
     * it, and addData, add and remove change it in place.
     */
    private List<StaffBean> infoList;

    public AdapterJointBean(Context context, List<StaffBean> infoList, boolean isJoint) {
        this.context = context;
        this.infoList = infoList;
        this.isJoint = isJoint;
    }

    public void setData(List<StaffBean> infoList) {
        this.infoList = infoList;
        notifyDataSetChanged();

    }

    public void addData(List<StaffBean> infoList) {
        this.infoList.addAll(infoList);
        notifyDataSetChanged();

    }

    /**
     * Inserts at the front, so each existing row's position grows by one.
     */
    public void add(StaffBean person) {
        infoList.add(0, person);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus 1.
     */
    public void remove(int position) {
        infoList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        RoundImageView id_item_joint_img_avatar;
        TextView id_item_joint_tv_phone //电话
                , id_item_joint_tv_name//名称
                , id_item_joint_tv_staffid;//员工id
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new row inflates the layout and finds its views; a recycled row reads its holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_joints, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.id_item_joint_img_avatar = convertView.findViewById(R.id.id_item_joint_img_avatar);
            viewHolder.id_item_joint_tv_phone = convertView.findViewById(R.id.id_item_joint_tv_phone);
            viewHolder.id_item_joint_tv_name = convertView.findViewById(R.id.id_item_joint_tv_name);
            viewHolder.id_item_joint_tv_staffid = convertView.findViewById(R.id.id_item_joint_tv_staffid);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final StaffBean bean = infoList.get(position);
        // When true, the joint name and joint staff id are shown; otherwise the plain name and
        // staff id are shown.
        if (isJoint) {
            viewHolder.id_item_joint_tv_phone.setText("" + bean.getPhone());
            viewHolder.id_item_joint_tv_name.setText("" + bean.getJointName());
            viewHolder.id_item_joint_tv_staffid.setText("" + bean.getJointStaffId());
        } else {
            viewHolder.id_item_joint_tv_phone.setText("" + bean.getPhone());
            viewHolder.id_item_joint_tv_name.setText("" + bean.getName());
            viewHolder.id_item_joint_tv_staffid.setText("" + bean.getStaffId());
        }

        // Avatars are decided on every bind, so a recycled row never keeps an earlier record's
        // image.
        if (!isStrEmpty(bean.getAvatar())) {
            Glide.with(context).load(bean.getAvatar()).into(viewHolder.id_item_joint_img_avatar);
        } else {
            // clear cancels any load still pending for this recycled ImageView, so an earlier
            // row's avatar cannot arrive after the default image is set.
            Glide.with(context).clear(viewHolder.id_item_joint_img_avatar);
            viewHolder.id_item_joint_img_avatar.setImageResource(R.drawable.icon_default_avatar);
        }
        return convertView;
    }

    /**
     * True for null or a zero-length string; a string of spaces is not empty.
     */
    public boolean isStrEmpty(String str) {
        if (str == null || TextUtils.isEmpty(str)) {
            return true;
        } else {
            return false;
        }
    }


}
