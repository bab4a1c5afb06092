// Stand-in for Crashlytics Answers' RatingEvent.
package com.crashlytics.android.answers;

public class RatingEvent {
    private int rating;
    private String contentName;

    public RatingEvent putRating(int rating) {
        this.rating = rating;
        return this;
    }

    public RatingEvent putContentName(String name) {
        contentName = name;
        return this;
    }

    @Override
    public String toString() {
        return "RatingEvent rating=" + rating + " content=" + contentName;
    }
}
