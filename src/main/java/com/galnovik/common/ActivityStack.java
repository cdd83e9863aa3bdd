package com.galnovik.common;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.galnovik.common.model.ContentVO;

import java.util.Stack;

/**
 * A tab that stacks its screens: push() shows a new child activity in place of the current one,
 * pop() goes back to the one below. The children share the list being browsed through cursor
 * and position, or contentVO.
 */
public abstract class ActivityStack extends ActivityGroup {

    public Cursor cursor;
    public int position;
    public ContentVO contentVO;

    private final Stack<String> stack = new Stack<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * CLEAR_TOP makes the LocalActivityManager create the child anew whenever it is started
     * again, so a screen shown again by pop() reads its data afresh (the cursor it handed on is
     * closed with the child that managed it).
     */
    public void push(String id, Intent intent) {
        // If startActivity() gives no window, the id is not recorded and the view stays as it is,
        // so every id on the stack has a screen.
        Window window = getLocalActivityManager().startActivity(id,
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // The id is pushed before the view is set, so pop() and popTo() count this screen as
        // shown.
        if (window != null) {
            stack.push(id);
            setContentView(window.getDecorView());
        }
    }

    public void pop() {
        // With one screen left this is popTo(0), which finishes the tab instead of destroying its
        // last child.
        popTo(stack.size() - 1);
    }

    public void popAll() {
        // Keeps only the first screen pushed and shows it again.
        popTo(1);
    }

    /**
     * Destroys the screens above the first {@code size} and shows the top one again; with none
     * left the tab finishes. This runs after the current message: a child pops from its own
     * onResume() too, and a child destroyed before its resume has ended breaks that resume.
     */
    private void popTo(final int size) {
        handler.post(new Runnable() {
            public void run() {
                if (size < 1) {
                    finish();
                    return;
                }
                LocalActivityManager manager = getLocalActivityManager();
                while (stack.size() > size) {
                    // Screens are destroyed from the top down until only the first size remain.
                    manager.destroyActivity(stack.pop(), true);
                }
                // This intent still carries the CLEAR_TOP flag push() added, so the screen is
                // created anew rather than resumed.
                Intent lastIntent = manager.getActivity(stack.peek()).getIntent();
                setContentView(manager.startActivity(stack.peek(), lastIntent).getDecorView());
            }
        });
    }

    /** The back key finishes the child shown, and that goes back one screen in this stack. */
    @Override
    public void finishFromChild(Activity child) {
        pop();
    }

    public abstract void next();

    public abstract void previous();

    public abstract boolean hasNext();
}
