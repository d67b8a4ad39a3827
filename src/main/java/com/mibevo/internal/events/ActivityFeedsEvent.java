/*
 * Groups event payload classes for the activity feed. They cover a new post's status with a
 * context, comment creation and deletion counters tied to a list position and post id, an
 * edit-post notice and an empty promote-post marker. The outer class has a private constructor and
 * serves only as a namespace. Each payload just stores its constructor arguments in public mutable
 * fields.
 */
package com.mibevo.internal.events;

import android.content.Context;

public class ActivityFeedsEvent {
    private ActivityFeedsEvent() {
    }

    public static final class NewPostEvent {
        public int postStatus;
        public Context mContext;
        public NewPostEvent(int postStatus, Context context) {
            this.postStatus = postStatus;
            mContext = context;
        }
        /**
         * These are the values expected in postStatus; the constructor does not check them.
         */
        public static final int POST_IN_PROGRESS = 1;
        public static final int POST_SUCCEEDED = 2;
        public static final int POST_FAILED = 3;
    }

    public static final class CreateCommentEvent {
        public int mPosition;
        /**
         * Flag values are stored as given; nothing here constrains them.
         */
        public int mIncrementDecrementFlag;
        public int mPendingRequestFlag;
        public int mCommentNumber;
        public int mPostId;
        public CreateCommentEvent(int position, int incrementDecrementFlag, int pendingRequestFlag, int commentNumber, int postId) {
            mPosition = position;
            mIncrementDecrementFlag = incrementDecrementFlag;
            mPendingRequestFlag = pendingRequestFlag;
            mCommentNumber = commentNumber;
            mPostId = postId;
        }
    }

    public static final class DeleteCommentEvent {
        public int mPosition;
        public int mDecrementFlag;
        public int mPendingRequestFlag;
        public int mCommentNumber;
        public int mPostId;
        public DeleteCommentEvent(int position, int decrementFlag, int pendingRequestFlag, int commentNumber, int postId) {
            mPosition = position;
            mDecrementFlag = decrementFlag;
            mPendingRequestFlag = pendingRequestFlag;
            mCommentNumber = commentNumber;
            mPostId = postId;
        }
    }

    public static final class EditPostEvent {
        public Context mContext;
        public EditPostEvent(Context context) {
            mContext = context;
        }
    }

    /**
     * Carries no data; its type alone is the signal.
     */
    public static final class PromotePostEvent {
        public PromotePostEvent() {
        }
    }
}
