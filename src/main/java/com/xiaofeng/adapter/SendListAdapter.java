/*
 * Shows a fixed array of strings as buttons in a RecyclerView and reports taps to an optional
 * listener. Each holder installs its click handler once, in its constructor. The handler reads the
 * adapter's listener field when the tap happens, so setOnItemClickListener still takes effect on
 * holders that already exist.
 */
package com.xiaofeng.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaofeng.androidframework.R;

public class SendListAdapter extends RecyclerView.Adapter<SendListAdapter.ViewHolder> {

    private String[] contents;
    public OnItemClickListener2 listener;

    public SendListAdapter(String[] contents){
        this.contents = contents;
    }
    @Override
    public void onBindViewHolder(SendListAdapter.ViewHolder holder, int position) {
        holder.contentButton.setText(contents[position]);
        holder.contentButton.setTag(position);
    }

    @Override
    public int getItemCount() {
        return contents.length;
    }

    @Override
    public SendListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_send_list, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener2 listener){
        this.listener = listener;
    }
    public interface OnItemClickListener2{
        void onItemClick(View view, int position);
    }

    /**
     * A non-static inner class, so each holder reaches its enclosing adapter through
     * getOuterAdapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private Button contentButton;
        ViewHolder(View itemView) {
            super(itemView);
            contentButton = (Button) itemView.findViewById(R.id.tv_send_content);
            contentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnItemClickListener2 listener = getOuterAdapter().listener;
                    if(listener !=null){
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the item was
                        // removed or a layout is pending, and that value is passed on unchanged.
                        listener.onItemClick(v,getAdapterPosition());
                    }
                }
            });
        }


        final SendListAdapter getOuterAdapter(){
            return SendListAdapter.this;
        }

    }
}
