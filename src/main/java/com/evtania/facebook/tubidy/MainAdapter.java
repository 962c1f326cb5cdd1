/*
 * Feeds a RecyclerView with rows for a list of Show objects, each showing a name, a count and a
 * profile image loaded by Glide. The list passed to the constructor is kept and later cleared and
 * refilled in place by addAllItems, which also records the navigation_menu mode. That mode, shared
 * by the adapter and its holders, picks both the image source in bindData and the menu resource of
 * each row's overflow popup. Popup choices and profile-image clicks log an Answers custom event
 * and then either start an activity or change the row's name text.
 */
package com.evtania.facebook.tubidy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder>  {

    private static final String TAG="testache";
    private List<Show> mShows;
    private Context mContext;
    /**
     * Mode read at bind and click time: 0, 1 and 2 select the home, pages and friends menus and
     * image sources; it starts at 0.
     */
    private Integer navigation_menu=0;
    private boolean hide_menu_item=false;

    public MainAdapter(Context context, List<Show> shows)
    {
        this.mContext=context;
        mShows=shows;
    }
    /**
     * Replaces the contents of the list held since construction rather than swapping the
     * reference, so the list the constructor received is changed too; a null shows argument makes
     * addAll throw.
     */
    public void addAllItems(List<Show> shows,Integer menu_id) {

        mShows.clear();
        mShows.addAll(shows);
        this.notifyDataSetChanged();
        navigation_menu=menu_id;
        Log.d(TAG,"navigation menu = "+navigation_menu);

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself while the parent
        // still supplies its layout params.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_listview,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {

        // The popup below acts on the show bound here, while the profile click reads
        // getAdapterPosition when clicked.
        final Show show=mShows.get(position);
        holder.bindData(show);
        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to the overflow icon, and navigation_menu is read at click
                // time, so a later mode change applies to rows already bound; any value other than
                // 0, 1 or 2 inflates no menu.
                PopupMenu popup = new PopupMenu(mContext,holder.overflow);
                if (navigation_menu==0){popup.inflate(R.menu.menu_home);}
                else if (navigation_menu==1){popup.inflate(R.menu.menu_pages);}
                else if (navigation_menu==2){popup.inflate(R.menu.menu_friends);}

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Stays false for item ids not handled below, reporting the click as not
                        // consumed.
                        boolean handled=false;

                        Intent intent;
                        String profile=show.getProfile();

                        switch (item.getItemId()){
                            case R.id.action_1:
                                // The event name is the menu item's title; appending an empty
                                // string turns the CharSequence into a String.
                                Answers.getInstance().logCustom(new CustomEvent(item.getTitle()+""));
                                intent= new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/"+profile));
                                mContext.startActivity(intent);
                                handled=true;
                                break;
                            case R.id.action_2:
                                Answers.getInstance().logCustom(new CustomEvent(item.getTitle()+""));
                                intent= new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/"+profile));
                                mContext.startActivity(intent);
                                handled=true;
                                break;
                            case R.id.action_3:
                                Answers.getInstance().logCustom(new CustomEvent(item.getTitle()+""));
                                // Actions 3 and 4 only rewrite this row's name text, showing
                                // either the name or the list value; the next bind sets the name
                                // again.
                                holder.mTvName.setText(show.getName());
                                handled=true;
                                break;
                            case R.id.action_4:
                                Answers.getInstance().logCustom(new CustomEvent(item.getTitle()+""));
                                holder.mTvName.setText(show.getList());
                                handled=true;
                                break;
                            case R.id.action_5:
                                Answers.getInstance().logCustom(new CustomEvent(item.getTitle()+""));
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT,mContext.getString(R.string.invite_share_text));
                                sendIntent.setType("text/plain");
                                // Restricting the send intent to one package makes startActivity
                                // throw ActivityNotFoundException when that app is absent, which
                                // the catch below turns into a long toast.
                                sendIntent.setPackage("com.facebook.orca");
                                try {
                                    mContext.startActivity(sendIntent);
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(mContext,mContext.getString(R.string.messenger),Toast.LENGTH_LONG).show();
                                }
                                handled=true;
                                break;

                        }
                        return handled;
                    }
                });
                popup.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mShows==null?0:mShows.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mCount;
        private ImageView mIvProfile;
        private ImageView overflow;



        public ViewHolder(View itemView) {
            super(itemView);

            mTvName = itemView.findViewById(R.id.tv_name);
            mCount = itemView.findViewById(R.id.tv_count);
            mIvProfile=itemView.findViewById(R.id.iv_profile) ;
            overflow=itemView.findViewById(R.id.overflow);


                    // Reads getAdapterPosition at click time because a holder is reused for other
                    // positions; the Show's profile is sent under the extra key "message".
                    mIvProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Answers.getInstance().logCustom(new CustomEvent("Profile picture clicked"));
                    Intent intent = new Intent(mContext, FollowUserInputActivity.class);
                    intent.putExtra("message",mShows.get(getAdapterPosition()).getProfile());
                    mContext.startActivity(intent);
                }
            });


        }

        /**
         * Called from onBindViewHolder for every bind; the placeholder shows until Glide finishes,
         * and AUTOMATIC lets Glide choose what to keep in its disk cache.
         */
        public void bindData(Show show)
        {
            mTvName.setText(show.getName());
            mCount.setText(show.getCount());
            RequestOptions requestOptions=new RequestOptions().placeholder(R.drawable.blank)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            if (navigation_menu==0){

                Glide.with(itemView.getContext())
                        .load("http://graph.facebook.com/"+show.getProfile()+"/picture?width=100&height=100")
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(requestOptions)
                        .into(mIvProfile);
            }
            else if  (navigation_menu==1){

                Glide.with(itemView.getContext())
                        .load("http://graph.facebook.com/"+show.getProfile()+"/picture?width=100&height=100")
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(requestOptions)
                        .into(mIvProfile);
            }

            else if  (navigation_menu==2){

                // friends list holds a full picture URL instead of a profile id
                Glide.with(itemView.getContext())
                        .load(show.getProfile())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(requestOptions)
                        .into(mIvProfile);
            }
        }

    }
}
