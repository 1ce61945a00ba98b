/*
 * Records each funnel as a stack of single-character step codes and reports it through
 * AnalyticsTracker.trackEvent as a label made of those characters. The first step, a code from 65
 * to 78, opens the funnel and picks its category by range: 65 to 67, 68 to 70 or 71 to 78. Only
 * saveStep adds steps; markBackPressed, restoreBackStep and backToStep move actualIndex back
 * without popping, and the next saveStep drops the abandoned steps. A label is built only when
 * isStackValid accepts every step. trackBack, trackCancel and trackSuccess always clear the state
 * afterwards, trackFinalResult only when it sent something, and trackFailure never.
 */
package com.pelsavio.tmmssuite.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.core.sys.Logger;

import java.util.Objects;
import java.util.Stack;

/**
 * Every E2E funnel corresponds to a stack. saveStep pushes steps onto the stack, and the
 * recorded sequence is checked against the step rules when a label is built. Back navigation
 * is handled separately by moving the current index back to an earlier step.
 */

public class E2ETracker {
    /**
     * Single instance handed to every rule that createStepRule builds; all other state below is
     * static and shared by every caller.
     */
    private static E2ETracker INSTANCE = new E2ETracker();
    /**
     * Set by markBackPressed and consumed by the next saveStep of a non-start step or by a
     * restoreBackStep whose conditions all hold.
     */
    private static boolean backFlag = false;
    /**
     * Index of the step the user is on; after back navigation it sits below the top of the stack,
     * and -1 means the stack is empty.
     */
    private static int actualIndex = -1;
    /**
     * Index of the top after the last push; saveStep compares it with actualIndex to tell that
     * steps above actualIndex were abandoned.
     */
    private static int farthestIndex = -1;
    /**
     * Holds Character step codes, with the funnel's start step at index 0.
     */
    private static Stack steps = new Stack();
    /**
     * Set once an account-check funnel has skipped the step after 'a'; cleared when back
     * navigation returns to index 1.
     */
    private static boolean accountCheckOmitted = false;

    /**
     * Returns the space character, code 32, for an empty stack or an index outside 0 to size-1, so
     * callers need no bounds checks.
     */
    private static char stepAt(int index) {
        return steps.isEmpty() ? 32 : (index >= 0 && index <= steps.size() - 1 ? (Character)
                steps.get(index) : 32);
    }

    // The rule is chosen by the step and validates the step recorded before it.
    private static StepRule createStepRule(char step, char previous) {
        // For example, with previous 71, step 113 yields a PaymentStepRule, which accepts 71,
        // while step 109 yields an EntryStepRule, which rejects it; 97 and 98 share
        // InitialStepRule, 110 to 112 share ActivationStepRule, and any unmapped code gets
        // AnyStepRule.
        return (StepRule) (step == 99 ?
                new FlowStepRule(Objects.requireNonNull(INSTANCE), previous) :
                step == 100 ?
                new DeepStepRule(Objects.requireNonNull(INSTANCE), previous) :
                step == 101 ?
                new IntroStepRule(Objects.requireNonNull(INSTANCE), previous) :
                step == 102 ?
                new ProceedStepRule(Objects.requireNonNull(INSTANCE), previous) :
                step == 103 ?
                new CancelStepRule(Objects.requireNonNull(INSTANCE), previous) :
                step != 97 && step != 98 ?
                        (step < 110 || step > 112 ?
                                (step == 113 ?
                                        new PaymentStepRule(Objects.requireNonNull(INSTANCE), previous) :
                                step == 114 ?
                                        new ConfirmStepRule(Objects.requireNonNull(INSTANCE), previous) :
                                step == 115 ?
                                        new AccountStepRule(Objects.requireNonNull(INSTANCE), previous) :
                                step == 116 ?
                                        new ReviewStepRule(Objects.requireNonNull(INSTANCE), previous) :
                                step == 104 ?
                                        new SignInStepRule(Objects.requireNonNull(INSTANCE), previous) :
                                step == 105 ?
                                        new RestoreStepRule(Objects.requireNonNull(INSTANCE), previous) :
                                step == 106 ?
                                        new LicenseStepRule(Objects.requireNonNull(INSTANCE), previous) :
                                step == 109 ?
                                        new EntryStepRule(Objects.requireNonNull(INSTANCE), previous) :
                                step == 107 ?
                                        new ResumeStepRule(Objects.requireNonNull(INSTANCE), previous) :
                                step == 108 ?
                                        new SubmitStepRule(Objects.requireNonNull(INSTANCE), previous) :
                                step == 121 ?
                                        new ExitStepRule(Objects.requireNonNull(INSTANCE), previous) :
                                step == 120 ?
                                        new SkipStepRule(Objects.requireNonNull(INSTANCE), previous) :
                                        new AnyStepRule(Objects.requireNonNull(INSTANCE), previous))
                                :
                                new ActivationStepRule(Objects.requireNonNull(INSTANCE), previous))
                        :
                        new InitialStepRule(Objects.requireNonNull(INSTANCE), previous));
    }

    /**
     * Checks the codes in the order written and returns the short code of the first one found
     * anywhere in rawErr; null input or no match returns null.
     */
    public static String mapErrorCode(String rawErr) {
        String mappedErrCode=null;
        String errCode=rawErr;
        if(errCode!=null) {
            if(errCode.contains("96000018")){
                mappedErrCode="E1";
            } else if(errCode.contains("91000044")){
                mappedErrCode="E2";
            }else if(errCode.contains("96000501")){
                mappedErrCode="E3";
            }else if(errCode.contains("96000507")){
                mappedErrCode="E4";
            }else if(errCode.contains("96000044")){
                mappedErrCode="E5";
            } else if(errCode.contains("96000102")){
                mappedErrCode="E6";
            } else if(errCode.contains("96000163")){
                mappedErrCode="E7";
            }
            else if(errCode.contains("90000034")) {
                mappedErrCode="E8";
            }
            else if(errCode.contains("91000043")) {
                mappedErrCode="E9";
            }
        }
        return mappedErrCode;
    }

    /**
     * With wholeStack false only steps 0 to actualIndex are used, so steps left above a back
     * navigation are not reported; stack 71, 113, 116 with actualIndex 1 gives two characters, or
     * three when wholeStack is true. Returns null when isStackValid fails.
     */
    private static String buildStepLabel(boolean wholeStack) {
        if(!isStackValid()) {
            return null;
        } else {
            int count = wholeStack?steps.size():actualIndex + 1;
            StringBuffer sb = new StringBuffer();

            for(int i = 0; i < count; ++i) {
                sb.append(stepAt(i));
            }

            return sb.toString();
        }
    }

    public static void markBackPressed() {
        // Only arms the flag; nothing moves until saveStep or restoreBackStep sees it.
        backFlag = true;
        Logger.debug("set back flag");
    }

    public static void restoreBackStep(char step) {
        Logger.debug("buyPageBackHandle, back flag =" + backFlag + ", step=" + step);
        // The flag is cleared only when every condition holds, including a step from 113 to 116;
        // otherwise it stays armed for the next saveStep.
        if(backFlag && !steps.isEmpty() && actualIndex >= 1 && isBackStep(step)) {
            backToStep(step);
            Logger.debug("buyPageBackHandle, back to step=" + step + ", mIdxActual=" + actualIndex);
            backFlag = false;
            logStack();
        }

    }

    /**
     * Reports the whole stack, including steps above actualIndex, with action Back, then clears
     * all state.
     */
    public static void trackBack(Context ctx) {
        trackEventWithLabel(ctx, "Back", null, true);
        reset();
    }

    public static void trackSuccess(Context ctx, String label) {
        if(TextUtils.isEmpty(label)) {
            // An empty label becomes D1 only when the top of the stack is 'm'; otherwise an empty
            // or null label adds nothing to the step characters.
            label = (currentStep() == 'm')?"D1": label;
        }

        trackEventWithLabel(ctx, "Succeed", label, false);
        // Success ends the funnel, so the state is cleared even when nothing was sent.
        reset();
    }

    private static void trackEventWithLabel(Context ctx, String action, String label, boolean
            backAction) {
        // Sends only when the stack is valid and the first step gives a category; a non-null label
        // is appended after the step characters.
        String e2eLabel = buildStepLabel(backAction);
        int category = currentCategory();
        Logger.debug("trackEvent, label=" + e2eLabel + ", category=" + category);
        if(e2eLabel != null && category != -1) {
            if(label != null) {
                e2eLabel += label;
            }
            AnalyticsTracker.trackEvent(ctx, category, action, e2eLabel,1);
        }

    }

    /**
     * Steps in order: a pending back flag rewinds instead of pushing; the space code is ignored;
     * an empty stack accepts only a start step; repeating the current step is ignored unless it is
     * 48 or 49; a start step opens a new funnel; any other step is pushed after trimming abandoned
     * steps. E.g. 71 on an empty stack gives 71, then 113 gives 71, 113, and 113 again changes
     * nothing.
     */
    public static void saveStep(char currentActStep) {
        Logger.debug("save(), step=" + currentActStep + ", mFlagBack=" + backFlag);
        boolean isStartStep = isStartStep(currentActStep);
        // With the back flag set, the step names the screen returned to, so actualIndex moves back
        // to it, or to 0 if absent, and nothing is pushed.
        if(backFlag && !isStartStep) {
            backFlag = false;
            backToStep(currentActStep);
            // Returning to index 1 of an account-check funnel re-arms the one-time skip further
            // down.
            if(isAccountCheckStep()) {
                if(accountCheckOmitted && actualIndex == 1) {
                    accountCheckOmitted = false;
                }
            }
            logStack();
            return;
        }

        if(currentActStep == 32) {
            Logger.debug("empty char, return");
            return;
        }

        if(steps.isEmpty()) {
            if(!isStartStep) {
                Logger.debug("empty stack, step is not start point, return");
                return;
            }
        } else if(currentActStep != 48 && currentActStep != 49 && stepAt(actualIndex) ==
                currentActStep) {
            // Codes 48 and 49 may repeat; any other code equal to the step at actualIndex counts
            // as a duplicate.
            Logger.debug("current step is the same as input step, return");
            logStack();
            return;
        }

        if(isStartStep) {
            // A start step always opens a new funnel, discarding any unfinished one without
            // reporting it.
            reset();
            pushStep(currentActStep);
            Logger.debug("start point, clear and save");
            logStack();
        } else {
            if(actualIndex != farthestIndex) {
                // After back navigation the steps above actualIndex are dropped, so the new step
                // follows the one the user returned to.
                shrinkStackToIndex(actualIndex);
            }

            // In an account-check funnel whose top is 'a', the first following step is not
            // recorded; accountCheckOmitted makes this happen only once until re-armed.
            if(isAccountCheckStep() && (currentStep()) == 'a') {
                if(!accountCheckOmitted) {
                    Logger.debug("omit TM account signed in check step");
                    accountCheckOmitted = true;
                    logStack();
                    return;
                }
            }

            // Two steps from 113 to 116 in a row replace each other: stack 71, 113 with
            // actualIndex 1 and input 114 becomes 71, 114.
            if(isBackStep(currentActStep) && isBackStep(stepAt(actualIndex))) {
                shrinkStackToIndex(actualIndex - 1);
                --actualIndex;
            }

            // pushStep also points both indices at the new top.
            pushStep(currentActStep);
            logStack();
        }
    }

    private static void shrinkStackToIndex(int index) {
        if(!steps.isEmpty()) {
            Logger.debug("shrinkStackToIndex " + index);

            // Pops until size is index+1: size 5 and index 2 pops two, index -1 empties the stack,
            // and an index at or past the top pops nothing. farthestIndex is left for the next
            // push to update.
            for(int count = steps.size() - index - 1; count > 0; --count) {
                steps.pop();
            }

        }
    }

    public static void trackCancel(Context ctx) {
        // Reports the whole stack, including steps above actualIndex, with action Cancel, then
        // clears all state.
        trackEventWithLabel(ctx, "Cancel", null, true);
        reset();
    }

    public static void trackFailure(Context ctx, String label) {
        // Leaves the funnel in place, so a later success or cancel can still report it.
        trackEventWithLabel(ctx, "Fail", label, false);
    }

    /**
     * Steps 106, 107 and 108 always allow back. Other steps only at index 1 or 2: 99 in a purchase
     * funnel, 110 to 116 in a payment funnel, and 97 or 98 in an account-check funnel or in a
     * payment funnel whose index 1 holds 110, 111 or 112. An empty stack gives false.
     */
    public static boolean isBackAllowed() {
        if(!steps.isEmpty() && actualIndex >= 0) {
            char step;
            step = stepAt(actualIndex);
            if(step != 106 && step != 107 && step != 108) {
                if(actualIndex != 1 && actualIndex != 2) {
                    return false;
                } else if(step != 97 && step != 98) {
                    if(step == 99) {
                        return isPurchaseStep();
                    } else {
                        return step >= 110 && step <= 116 && isPaymentStep();
                    }
                } else if(isAccountCheckStep()) {
                    return true;
                } else {
                    char secondStep = stepAt(1);
                    return isPaymentStep() && (secondStep == 110 || secondStep == 111 || secondStep == 112);
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Top of the stack, which after back navigation may differ from stepAt(actualIndex); the space
     * code when empty.
     */
    private static char currentStep() {
        return steps.isEmpty()?32:(Character)steps.lastElement();
    }

    // Returns the nearest earlier step that is not '0' or '1'.
    private static char previousStep(int index) {
        char previous;
        previous = 32;
        if(index < 1) {
            return previous;
        } else {
            while(index > 0) {
                previous = stepAt(index - 1);
                if(previous != 48 && previous != 49) {
                    break;
                }

                --index;
            }

            return previous;
        }
    }

    public static void backToStep(char step) {
        Logger.debug("back2Step " + step);

        // Moves only actualIndex and never pops: with 71, 113, 114, 116 and actualIndex 3, step
        // 113 gives 1; a step not found stops at 0.
        while(!steps.isEmpty() && actualIndex > 0 && stepAt(actualIndex) != step) {
            --actualIndex;
        }

        logStack();
    }

    /**
     * Always reports under TYPE_E2E_F1 whatever the first step, and resets only when the stack was
     * valid.
     */
    public static void trackFinalResult(Context ctx) {
        String label = buildStepLabel(true);
        if(label != null) {
            AnalyticsTracker.trackEvent(ctx, AnalyticsTracker.TYPE_E2E_F1, "Succeed", label, 1);
            reset();
        }

    }

    /**
     * Debug dump of every step plus both indices.
     */
    private static void logStack() {
        if(steps.isEmpty()) {
            Logger.debug("empty stack");
        } else {
            StringBuffer sb = new StringBuffer();

            for(int i = 0; i < steps.size(); ++i) {
                sb.append(stepAt(i));
            }

            Logger.debug(sb.toString() + " Actual=" + actualIndex + " Fartest=" + farthestIndex);
        }
    }

    /**
     * Codes 113 to 116, the only ones restoreBackStep and the replacement rule in saveStep act on.
     */
    private static boolean isBackStep(char step) {
        return step >= 113 && step <= 116;
    }

    /**
     * Returns to the empty state in which saveStep accepts only a start step.
     */
    private static void reset() {
        steps.clear();
        farthestIndex = actualIndex = -1;
        backFlag = false;
    }

    /**
     * Keeping actualIndex equal to farthestIndex after each push is what lets saveStep detect back
     * navigation by their difference.
     */
    private static void pushStep(char step) {
        steps.push(step);
        actualIndex = steps.size() - 1;
        farthestIndex = actualIndex;
    }

    private static boolean isStackValid() {
        char step;
        if(!steps.isEmpty() && isStartStep(stepAt(0))) {
            // Index 0 must be a start step; each later step, checked from the top down, must pass
            // the rule for its code against the nearest earlier step other than 48 or 49. One
            // failure rejects the whole stack, and a lone start step is valid.
            for(int i = steps.size() - 1; i > 0; --i) {
                step = stepAt(i);
                char previous = previousStep(i);
                StepRule rule = createStepRule(step, previous);
                if(!rule.isValid()) {
                    Logger.debug("E2ETracker, illegal steps");
                    logStack();
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    private static boolean isStartStep(char step) {
        return step >= 65 && step <= 78;
    }

    /**
     * The ranges 65 to 67, 68 to 70 and 71 to 78 checked here and in the next two methods split
     * the start range, and each looks only at index 0.
     */
    private static boolean isAccountCheckStep() {
        if(!steps.isEmpty()) {
            char firstStep = stepAt(0);
            if(firstStep >= 65 && firstStep <= 67) {
                return true;
            }
        }

        return false;
    }

    private static boolean isPurchaseStep() {
        if(!steps.isEmpty()) {
            char firstStep = stepAt(0);
            if(firstStep >= 68 && firstStep <= 70) {
                return true;
            }
        }

        return false;
    }

    private static boolean isPaymentStep() {
        if(!steps.isEmpty()) {
            char firstStep = stepAt(0);
            if(firstStep >= 71 && firstStep <= 78) {
                return true;
            }
        }

        return false;
    }

    /**
     * Maps the funnel's first step to F1, F2 or F3; -1 for an empty stack makes
     * trackEventWithLabel send nothing.
     */
    private static int currentCategory() {
        return (isAccountCheckStep())?AnalyticsTracker.TYPE_E2E_F1: (
                isPurchaseStep()?
                        AnalyticsTracker.TYPE_E2E_F2:(
                        isPaymentStep()?
                                AnalyticsTracker.TYPE_E2E_F3:
                                -1));
    }
}
