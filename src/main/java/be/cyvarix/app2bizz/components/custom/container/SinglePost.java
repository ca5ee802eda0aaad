/*
 * Binds one post row. recupComponents finds the child views, then init reads the post by id from
 * the database and fills the title, summary, optional date, image and bottom bar. The setters must
 * be called before init, which reads postId and the date and bottom-bar flags. The add-comment
 * button asks for text in a dialog and sends it with the current user's name through
 * PostCommentsTask, showing a toast on failure.
 */
package be.cyvarix.app2bizz.components.custom.container;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.SIIN.R;
import be.cyvarix.app2bizz.model.classes.Comment;
import be.cyvarix.app2bizz.model.classes.Contact;
import be.cyvarix.app2bizz.model.classes.Post;
import be.cyvarix.app2bizz.tasks.web.post.PostCommentsTask;
import be.cyvarix.app2bizz.tools.DateUtils;

import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Binds one post row of the post_simple layout to the stored post of the given id.
 */
public class SinglePost
{
	public boolean adaptForSimpleNewsLayout;
	private View mView;
	private String postId;
	private ImageView image;
	private TextView title, summary, date;
	private View bottomBar, addComment;
	/**
	 * The date and bottom bar show unless showDate(false) or hideBottomBar is called before init.
	 */
	private boolean shouldTryToResize, visibleInDashboard, dateShown = true, bottomBarShown = true;
	private int positionInList;
	private ArrayList<Post> posts;

	public SinglePost(View view)
	{
		mView = view;
	}

	public void setPostId(String postId)
	{
		this.postId = postId;
	}

	public void setShouldTryToResize(boolean shouldTryToResize)
	{
		this.shouldTryToResize = shouldTryToResize;
	}

	public void setVisibleInDashboard(boolean visibleInDashboard)
	{
		this.visibleInDashboard = visibleInDashboard;
	}

	public void setPositionInList(int positionInList)
	{
		this.positionInList = positionInList;
	}

	public void setPostsForViewPager(ArrayList<Post> posts)
	{
		this.posts = posts;
	}

	public void showDate(boolean show)
	{
		dateShown = show;
	}

	public void hideBottomBar()
	{
		bottomBarShown = false;
	}

	/**
	 * Must run before init, which uses these views without null checks.
	 */
	public void recupComponents()
	{
		image = (ImageView) mView.findViewById(R.id.post_simple_image);
		title = (TextView) mView.findViewById(R.id.post_simple_title);
		summary = (TextView) mView.findViewById(R.id.post_simple_summary);
		date = (TextView) mView.findViewById(R.id.post_simple_date);
		bottomBar = mView.findViewById(R.id.post_simple_bottom_bar);
		addComment = mView.findViewById(R.id.post_simple_add_comment);
	}

	public void init()
	{
		Post post;
		try
		{
			Dao<Post, String> dao = App2biz.dbh.getDao(Post.class);
			// queryForId returns null when no row has the id; init then leaves the row unchanged.
			post = dao.queryForId(postId);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			return;
		}
		if (post == null)
			return;
		title.setText(post.title);
		summary.setText(post.summary);
		// Visibility is set both ways on every init, so a reused row does not keep the previous
		// post's state.
		date.setVisibility(dateShown ? View.VISIBLE : View.GONE);
		if (dateShown && post.created_at != null)
			date.setText(DateUtils.getDurationString(post.created_at));
		// The small image is preferred. For example, with small_image null and image "/img/a.jpg",
		// the loader gets SERVER_URL + "/img/a.jpg", because paths are taken as relative to the
		// server.
		String imagePath = post.small_image != null ? post.small_image : post.image;
		image.setVisibility(imagePath != null ? View.VISIBLE : View.GONE);
		if (imagePath != null)
		{
			ImageLoader loader = ImageLoader.getInstance();
			// The same one-time initialisation of the singleton loader as in AppUtils.
			if (!loader.isInited())
				loader.init(ImageLoaderConfiguration.createDefault(mView.getContext().getApplicationContext()));
			loader.displayImage(AppConstants.SERVER_URL + imagePath, image);
		}
		bottomBar.setVisibility(bottomBarShown ? View.VISIBLE : View.GONE);
		// Each init replaces any earlier listener.
		addComment.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onAddCommentClicked();
			}
		});
	}

	/**
	 * Asks for a comment and sends it on the post.
	 */
	public void onAddCommentClicked()
	{
		final Context context = mView.getContext();
		// A fresh input is made for each dialog, so earlier text never carries over.
		final EditText input = new EditText(context);
		new AlertDialog.Builder(context).setTitle(R.string.add_comment).setView(input)
				.setPositiveButton(R.string.send, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The text is sent as typed, empty text included.
						sendComment(context, input.getText().toString());
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private void sendComment(final Context context, String content)
	{
		Comment comment = new Comment();
		comment.content = content;
		comment.post_id = postId;
		// The device's ANDROID_ID identifies the sender.
		comment.device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The name stays empty unless a stored contact matches CURRENT_USER; a lookup failure
		// keeps it empty and the comment is still sent.
		comment.name = "";
		try
		{
			Dao<Contact, String> dao = App2biz.dbh.getDao(Contact.class);
			Contact user = dao.queryForId(AppConstants.CURRENT_USER);
			// For example, firstname A and lastname B give "A B"; a null part shows as "null".
			if (user != null)
				comment.name = user.firstname + " " + user.lastname;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		new PostCommentsTask()
		{
			@Override
			protected void onPostExecute(Comment result)
			{
				// A null result means the send failed; a success is only logged.
				if (result != null)
					AppUtils.Trace("Commentaire envoyé : " + result.id);
				else
					AppUtils.showToastError(context, context.getString(R.string.comment_failed));
			}
		}.execute(comment, content);
	}
}
