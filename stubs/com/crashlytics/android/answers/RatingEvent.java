// Stand-in for Crashlytics Answers' RatingEvent.
package com.crashlytics.android.answers;

public class RatingEvent {
    private int rating;
    private String contentName;

    /** putRating. */
    public RatingEvent a(int rating) {
        this.rating = rating;
        return this;
    }

    /** putContentName. */
    public RatingEvent a(String name) {
        contentName = name;
        return this;
    }

    @Override
    public String toString() {
        return "RatingEvent rating=" + rating + " content=" + contentName;
    }
}
