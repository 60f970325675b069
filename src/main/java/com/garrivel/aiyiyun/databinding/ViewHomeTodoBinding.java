/*
 * Gives typed access to the children of the view_home_todo layout. Both inflate overloads build
 * the layout and pass its root to bind. bind finds each required child by id and either returns an
 * immutable binding or throws, naming the first child it could not find.
 */
package com.garrivel.aiyiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlalor.app.home.views.HomeTodoView;
import com.garrivel.aiyiyun.R;

public final class ViewHomeTodoBinding implements ViewBinding {
  @NonNull
  private final HomeTodoView rootView;

  @NonNull
  public final FrameLayout todoEmptyBox;

  @NonNull
  public final LinearLayout todoList;

  @NonNull
  public final ScrollView todoScroll;

  @NonNull
  public final LinearLayout todoStatRow;

  @NonNull
  public final TextView tvTodoCount;

  /**
   * Private, so bind is the only way to get an instance. bind calls this only after every lookup
   * has succeeded, which keeps every field non-null.
   */
  private ViewHomeTodoBinding(@NonNull HomeTodoView rootView, @NonNull FrameLayout todoEmptyBox,
      @NonNull LinearLayout todoList, @NonNull ScrollView todoScroll,
      @NonNull LinearLayout todoStatRow, @NonNull TextView tvTodoCount) {
    this.rootView = rootView;
    this.todoEmptyBox = todoEmptyBox;
    this.todoList = todoList;
    this.todoScroll = todoScroll;
    this.todoStatRow = todoStatRow;
    this.tvTodoCount = tvTodoCount;
  }

  @Override
  @NonNull
  public HomeTodoView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeTodoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is still passed so the inflater can build the
    // root's LayoutParams, and the attaching is done by addView below; if attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.view_home_todo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeTodoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in "id".
    int id;
    missingId: {
      id = R.id.todoEmptyBox;
      FrameLayout todoEmptyBox = ViewBindings.findChildViewById(rootView, id);
      if (todoEmptyBox == null) {
        break missingId;
      }

      id = R.id.todoList;
      LinearLayout todoList = ViewBindings.findChildViewById(rootView, id);
      if (todoList == null) {
        break missingId;
      }

      id = R.id.todoScroll;
      ScrollView todoScroll = ViewBindings.findChildViewById(rootView, id);
      if (todoScroll == null) {
        break missingId;
      }

      id = R.id.todoStatRow;
      LinearLayout todoStatRow = ViewBindings.findChildViewById(rootView, id);
      if (todoStatRow == null) {
        break missingId;
      }

      id = R.id.tvTodoCount;
      TextView tvTodoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTodoCount == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a HomeTodoView.
      return new ViewHomeTodoBinding((HomeTodoView) rootView, todoEmptyBox, todoList, todoScroll,
          todoStatRow, tvTodoCount);
    }
    // Reached only through a break, so id still holds the id that failed to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
