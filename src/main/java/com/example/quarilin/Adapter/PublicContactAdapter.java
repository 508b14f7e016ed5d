/*
 * Lists the saved passengers and lets each row delete its passenger. Rows come from a list of
 * PublicContactData held by reference, so a delete removes the entry from the caller's list as
 * well as from the database through DatebaseTools. setData swaps in a new list and redraws, and
 * getView reuses rows through a ViewHolder and rebinds the delete button on every call.
 */
package com.example.quarilin.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.quarilin.DataEncapsulation.PublicContactData;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.quarilin.R;

import java.util.List;

/**
 * Title: PublicContactAdapter.java
 * <p>
 * Description: 乘机人信息适配器
 * <p>
 *
 */

public class PublicContactAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PublicContactData> data;
    /**
     * Created once with the activity and used only by the delete buttons, which remove a passenger
     * by its id.
     */
    private DatebaseTools datebaseTools;

    public PublicContactAdapter(Activity activity, List<PublicContactData> data) {
        inflater = activity.getLayoutInflater();
        this.data = data;
        datebaseTools = new DatebaseTools(activity);
    }

    /**
     * Replaces the backing list by reference and redraws; a null list shows no rows, since
     * getCount treats it as empty.
     */
    public void setData(List<PublicContactData> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.public_contact_list_item, null);
            viewHolder.tv_type = convertView.findViewById(R.id.tv_type);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_certificate = convertView.findViewById(R.id.tv_certificate);
            viewHolder.tv_certificate_number = convertView.findViewById(R.id.tv_certificate_number);
            viewHolder.imaBut_delete = convertView.findViewById(R.id.imaBut_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Adult rows show certificate type and number, and no type. Other rows show the first two
        // characters of the type (for example "儿童票" gives "儿童") and the birth date in the
        // certificate field, and no number. The type must have at least two characters. Each
        // branch sets every field, as a recycled row may have shown the other kind.
        if ("成人票".equals(data.get(position).getType())) {
            viewHolder.tv_name.setText(data.get(position).getName());
            viewHolder.tv_type.setText("");
            viewHolder.tv_certificate.setText(data.get(position).getCredentials());
            viewHolder.tv_certificate_number.setText(data.get(position).getCredentials_number());
        } else {
            viewHolder.tv_name.setText(data.get(position).getName());
            viewHolder.tv_type.setText(data.get(position).getType().substring(0, 2));
            viewHolder.tv_certificate.setText(data.get(position).getBirth());
            viewHolder.tv_certificate_number.setText("");
        }

        // A fresh listener on every bind keeps the captured position matched to the row being
        // drawn. A click first deletes the database record by its id, then removes the list entry
        // and redraws, so each row after it moves up by one.
        viewHolder.imaBut_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datebaseTools.deletePublicPassenger(data.get(position).getPerseid());
                data.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public class ViewHolder {
        private TextView tv_type;
        private TextView tv_name;
        private TextView tv_certificate;
        private TextView tv_certificate_number;
        private ImageButton imaBut_delete;
    }

}
