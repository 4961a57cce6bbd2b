/*
 * Routes the warm-up, stretch and regular requests of AbstractResourceSelector to one abstract
 * method per workout category, so a subclass only supplies a resource for each category. The int
 * argument selects the category. 21 means the challenge, 1 to 9 pick a numbered body-area workout,
 * and anything unmatched falls back to the first full-body workout.
 */
package com.zentaro.noequipment.utils.provider;

import android.content.Context;

public abstract class AbstractExerciseResourceSelector<T> extends AbstractResourceSelector<T> {
    public abstract T warmUpUrl(Context context);
    public abstract T warmUpChallenge(Context context);

    public abstract T fullBody1(Context context);
    public abstract T fullBody2(Context context);
    public abstract T fullBody3(Context context);
    public abstract T fullBody4(Context context);
    public abstract T abs(Context context);
    public abstract T upperBody1(Context context);
    public abstract T upperBody2(Context context);
    public abstract T lowerBody1(Context context);
    public abstract T lowerBody2(Context context);
    public abstract T lowerBody3(Context context);
    public abstract T challenge(Context context);

    public abstract T fullBody1Stretch(Context context);
    public abstract T fullBody2Stretch(Context context);
    public abstract T fullBody3Stretch(Context context);
    public abstract T fullBody4Stretch(Context context);
    public abstract T absStretch(Context context);
    public abstract T upperBody1Stretch(Context context);
    public abstract T upperBody2Stretch(Context context);
    public abstract T lowerBody1Stretch(Context context);
    public abstract T lowerBody2Stretch(Context context);
    public abstract T lowerBody3Stretch(Context context);
    public abstract T stretchChallenge(Context context);

    public abstract T stretchBeforeSleep(Context context);

    /**
     * Defaults to null; a subclass overrides it to give regular id 10 a result.
     */
    public T externalUrl(Context context) {
        return null;
    }

    @Override
    public T warmUp(Context context, int actionId) {
        // Warm-up has only two variants: id 21 gets the challenge warm-up, and every other id,
        // including 0 and 10, gets the common one.
        return actionId != 21
                ? warmUpUrl(context)
                : warmUpChallenge(context);
    }

    @Override
    public T stretch(Context context, int actionId) {
        // Ids are offset by one against the method names, so id 1 gives fullBody2Stretch and id 9
        // gives lowerBody3Stretch. Ids 0, 10, 22 and any other id use fullBody1Stretch. When
        // called through select, the id is the stored current_type, whose default 0 lands here on
        // fullBody1Stretch.
        switch (actionId) {
            case 21:
                return stretchChallenge(context);//挑战
            case 1:
                return fullBody2Stretch(context);
            case 2:
                return fullBody3Stretch(context);
            case 3:
                return fullBody4Stretch(context);
            case 4:
                return absStretch(context);
            case 5:
                return upperBody1Stretch(context);
            case 6:
                return upperBody2Stretch(context);
            case 7:
                return lowerBody1Stretch(context);
            case 8:
                return lowerBody2Stretch(context);
            case 9:
                return lowerBody3Stretch(context);
            default:
                return fullBody1Stretch(context);
        }
    }

    @Override
    public T regular(Context context, int actionId) {
        // Uses the same offset as stretch, but also maps 10 to externalUrl and 22 to
        // stretchBeforeSleep; stretch sends both of those cases to its default instead.
        switch (actionId) {
            case 10:
                return externalUrl(context);
            case 21:
                return challenge(context);//挑战
            case 1:
                return fullBody2(context);
            case 2:
                return fullBody3(context);
            case 3:
                return fullBody4(context);
            case 4:
                return abs(context);
            case 5:
                return upperBody1(context);
            case 6:
                return upperBody2(context);
            case 7:
                return lowerBody1(context);
            case 8:
                return lowerBody2(context);
            case 9:
                return lowerBody3(context);
            case 22:
                return stretchBeforeSleep(context);//睡前拉伸
            default:
                return fullBody1(context);
        }
    }
}
