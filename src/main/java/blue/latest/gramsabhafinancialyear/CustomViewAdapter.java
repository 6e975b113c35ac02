/*
 * Shows a list of strings as rows of the row_level layout, each with a title and an icon. getView
 * inflates a row only when the list has no recycled view to hand over, and stores the row's two
 * child views in a ViewHolder kept in the view's tag, so reused rows skip the findViewById
 * lookups.
 */
package blue.latest.gramsabhafinancialyear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomViewAdapter  extends ArrayAdapter<String>{
	Context context; 
	String[] items ;

	public CustomViewAdapter(Context context,String[] items){
		// Passing the same items array to ArrayAdapter makes the row count equal items.length, so
		// every position getView receives is a valid index into items.
		super(context,R.layout.row_level,items);
		this.context = context; 
		this.items = items; 
	}
	
	  private class ViewHolder {
	        TextView txtTitle;
	        ImageView imageView;
	    }
	  
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	        LayoutInflater mInflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 
	        ViewHolder holder = null;
	 
	        // A null convertView means a new row; otherwise the view is one built earlier by this
	        // branch and its tag is already a ViewHolder.
	        if (convertView == null) {
	            convertView = mInflater.inflate(R.layout.row_level, null);
	            holder = new ViewHolder();
	 
	            holder.txtTitle = (TextView) convertView
	                    .findViewById(R.id.title);
	            holder.imageView = (ImageView) convertView
	                    .findViewById(R.id.icon);
	            
	            convertView.setTag(holder);
	           }
	            else{
	            holder = (ViewHolder) convertView.getTag();
	        }

	            // Icons are tied to positions 0 to 2, so the order of items must match them. Set on
	            // each call, since a recycled row still holds the icon of its earlier position.
	            holder.imageView.setImageDrawable(null);
	            // Rows at position 3 or beyond keep the cleared image and show only text.
	            if(position == 0)
	            	holder.imageView.setImageResource(R.drawable.arrow);	            	
	            if(position == 1)
		           	holder.imageView.setImageResource(R.drawable.save_icon);
	            if(position == 2)
		        	holder.imageView.setImageResource(R.drawable.help);
	 
	      	String rowItem = items[position];
	      	holder.txtTitle.setText(rowItem);
	  
	        return convertView;
	    }
}
