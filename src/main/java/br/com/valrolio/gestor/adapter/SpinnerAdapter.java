/*
 * Feeds a spinner with rows that pair an icon from images with a label from spinnerNames at the
 * same index. The row count comes from spinnerNames, so images must be at least as long.
 */
package br.com.valrolio.gestor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.valrolio.gestor.R;

public class SpinnerAdapter extends BaseAdapter {
    Context context;
    int images[];
    String[] spinnerNames;
    LayoutInflater inflater;

    public SpinnerAdapter(Context applicationContext, String[] spinnerNames, int[] images) {
        this.context = applicationContext;
        this.images = images;
        this.spinnerNames = spinnerNames;
        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return spinnerNames.length;
    }

    @Override
    public Object getItem(int i) {
        // No item object or id is provided, so callers work from the selected position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the recycled view passed in is not reused.
        view = inflater.inflate(R.layout.custom_spinner_items, null);
        ImageView icon = view.findViewById(R.id.imageView);
        TextView names = view.findViewById(R.id.textView);
        icon.setImageResource(images[i]);
        names.setText(spinnerNames[i]);
        return view;
    }
}
