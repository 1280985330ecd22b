/*
 * Keeps the player's local game records and the Google Play Games leaderboards and achievements in
 * step. A shared helper holds the current activity and one AccomplishmentsOutbox in static fields,
 * and getSharedInstance must fill them before any other call. mergeSync asks the service for the
 * player's score on each leaderboard and, in the result callbacks, merges each cloud value into
 * the local config table and the outbox. The upload methods go the other way: they record a value
 * in the outbox, set the achievement flags its thresholds reach, unlock every flagged achievement
 * and submit the score. beginScoreMergeSync runs a merge and then re-uploads everything the local
 * table holds.
 */
package com.belvinia.bubblepop_lib.utils;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult;
import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.R;
import com.belvinia.bubblepop_lib.db.DbHelper;
import com.belvinia.bubblepop_lib.scenes.PlayGamesScene;

import java.util.HashMap;
import java.util.Map;

/**
 * Apart from the constructor, only mergeSync, isScoreResultValid and beginScoreMergeSync need an
 * instance; the rest are static, and all state lives in the three static fields below.
 */
public class AchievementLeaderboardHelper {
    /**
     * Supplies the Play Games client, resources, login state and current scene; captured once by
     * getSharedInstance and kept until setNull clears it.
     */
    static BaseActivity activity;
    /**
     * Lazily created shared instance, cleared by setNull.
     */
    static AchievementLeaderboardHelper helper;
    /**
     * Pending scores and achievement flags read by the upload, check and push methods; mergeSync
     * replaces it with a fresh outbox, which drops any flags already set.
     */
    static AccomplishmentsOutbox mOutbox;
    
    /**
     * Creates each of the three static fields only when it is null, so a call after setNull
     * rebuilds all of them. A call with them already set leaves the stored activity as it was,
     * even if BaseActivity's shared instance has changed since. The static upload and push methods
     * dereference activity and mOutbox, so they throw NullPointerException unless this has run
     * since the last setNull.
     */
    public static AchievementLeaderboardHelper getSharedInstance(){
        //Singleton accessor
        if(helper == null){
            helper = new AchievementLeaderboardHelper();
        }
        
        if(activity == null){
            activity = BaseActivity.getSharedInstance();
        }
        
        if(mOutbox == null){
            mOutbox = new AccomplishmentsOutbox();
        }
       
        
        return helper;
    }
    
    /**
     * Drops the helper, activity and outbox together so the next getSharedInstance starts from
     * scratch; until then any static method that reads activity or mOutbox fails.
     */
    public static void setNull(){
        helper = null;
        activity = null;
        mOutbox = null;
        
    }
    
    /**
     * Private, so instances come only from getSharedInstance.
     */
    private AchievementLeaderboardHelper(){ }
    
    /**
     * Starts one asynchronous score load per leaderboard and returns at once; each merge happens
     * later, in the ResultCallback for its load, in whatever order the results come back.
     * firstLogIn changes only the lifetime bubbles rule: when it is true the cloud and local
     * totals are added, and otherwise the larger one is kept. Survival bubbles, survival score and
     * levels keep the larger value, and the three pop time trials keep the smaller one. Each
     * callback refreshes a visible PlayGamesScene even when its result was unusable.
     */
    public void mergeSync(boolean firstLogIn){    
        //create a new one since everything will be read from disk
        mOutbox = new AccomplishmentsOutbox();
        
        //load config info
        final DbHelper dbHelper = DbHelper.getInstance(activity);
        dbHelper.open();
        // The config map is read once here and captured by every callback. Each callback therefore
        // compares against the values as they stood when mergeSync began, not against anything
        // another callback has saved since.
        final Map<String, Long> config = dbHelper.getConfig();
        // The database is closed again at once; each callback that saves reopens and closes it
        // around its own write.
        dbHelper.close();
        
        //merge sync the values for each leaderboard
        if(firstLogIn){
            //combine the cloud value with the local count
            PendingResult<LoadPlayerScoreResult> lifetimeScore =  Games.Leaderboards.loadCurrentPlayerLeaderboardScore(activity.getGameHelper().getApiClient(), activity.getResources().getString(R.string.leaderboard_lifetime_bubbles),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);
            // On first login the cloud score and the local count are summed rather than compared.
            // Example: cloud 5000 and local 300 give 5300, which is saved, uploaded and handed to
            // the bubble counter.
            lifetimeScore.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                @Override
                public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
                    // If the result is unusable, nothing local changes, but the scene refresh
                    // after this block still runs.
                    if (isScoreResultValid(scoreResult)) {
                        // A long above Integer.MAX_VALUE does not fit the int outbox field; the
                        // cast below keeps only its low 32 bits, while the database keeps the full
                        // long.
                        long scoreToUse = scoreResult.getScore().getRawScore();
                        
                        //capture the local score if it exists and aggregate it
                        if(config.get("TOTAL_BUBBLES_POPPED") != null){
                            // With no local entry, the cloud score is used as it is.
                            scoreToUse += config.get("TOTAL_BUBBLES_POPPED");
                        }
                        //configuration values for lifetime UI
                        mOutbox.mLifetimeBubbles = (int) scoreToUse;
                        //put this info in map
                        final Map<String, Long> syncScores = new HashMap<String, Long>();
                        // The summed total replaces the local count. It is then pushed up through
                        // uploadLifetimeBubblesLeaderboard, which also sets and unlocks lifetime
                        // achievements when the player is logged in.
                        syncScores.put("TOTAL_BUBBLES_POPPED", scoreToUse);
                        dbHelper.open();
                        // The map holds just this one key, so the saved set names no other
                        // leaderboard's value.
                        dbHelper.saveConfig(syncScores);
                        dbHelper.close();
                        //initially upload leaderboard when first loading 
                        uploadLifetimeBubblesLeaderboard(mOutbox.mLifetimeBubbles);
                        
                        //update the bubble count
                        BubblesPoppedCounter.getSharedInstance().setCount(scoreToUse);

                    }
                    
                    //if visible, update the leaderboard
                    if(activity.mCurrentScene instanceof PlayGamesScene){
                        ((PlayGamesScene) activity.mCurrentScene).updateDisplay();
                    }

                }
            });
        }
        else{
           //load the bubbles popped leaderboard and keep or update scores as necessary
            PendingResult<LoadPlayerScoreResult> lifetimeScore =  Games.Leaderboards.loadCurrentPlayerLeaderboardScore(activity.getGameHelper().getApiClient(), activity.getResources().getString(R.string.leaderboard_lifetime_bubbles),
                    LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);
            // Later logins keep the larger of the cloud and local totals. Example: cloud 5000 with
            // local 300 saves 5000 and resets the counter, while cloud 200 with local 300 changes
            // nothing and the local 300 stays for a later upload. Unlike the first-login path,
            // nothing is submitted here.
            lifetimeScore.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                @Override
                public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
                    if (isScoreResultValid(scoreResult)) {
                        long scoreToUse = scoreResult.getScore().getRawScore();
                        
                        //if the saved value is missing or lower, update
                        if(config.get("TOTAL_BUBBLES_POPPED") == null || scoreToUse > config.get("TOTAL_BUBBLES_POPPED")){
                            //keep higher score for local UI
                            mOutbox.mLifetimeBubbles = (int) scoreToUse;
                            //put this info in map
                            final Map<String, Long> syncScores = new HashMap<String, Long>();
                            syncScores.put("TOTAL_BUBBLES_POPPED", scoreToUse);
                            dbHelper.open();
                            dbHelper.saveConfig(syncScores);
                            dbHelper.close();
                            
                            //update the bubble count
                            BubblesPoppedCounter.getSharedInstance().setCount(scoreToUse);
                        }

                    }
                    
                    //if visible, update the leaderboard
                    if(activity.mCurrentScene instanceof PlayGamesScene){
                        ((PlayGamesScene) activity.mCurrentScene).updateDisplay();
                    }

                }
            });
        }
        
        //load the survival bubbles leaderboard and keep or update scores as necessary
        PendingResult<LoadPlayerScoreResult> survivalBubbles =  Games.Leaderboards.loadCurrentPlayerLeaderboardScore(activity.getGameHelper().getApiClient(), activity.getResources().getString(R.string.leaderboard_survival_bubbles),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);
        // Survival bubbles keep the higher value. A missing local entry, or a cloud value above
        // it, is saved and copied into the outbox; an equal or lower cloud value leaves both
        // untouched. This callback does no submit and no counter update.
        survivalBubbles.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
            @Override
            public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
                if (isScoreResultValid(scoreResult)) {
                    long scoreToUse = scoreResult.getScore().getRawScore();
                    
                    //if the saved value is missing or lower, update
                    if(config.get("SURVIVAL_HIGH_BUBBLES") == null || scoreToUse > config.get("SURVIVAL_HIGH_BUBBLES")){
                        //keep higher score for local UI
                        mOutbox.mSurvivalBubbles = (int) scoreToUse;
                        //put this info in map
                        final Map<String, Long> syncScores = new HashMap<String, Long>();
                        syncScores.put("SURVIVAL_HIGH_BUBBLES", scoreToUse);
                        dbHelper.open();
                        dbHelper.saveConfig(syncScores);
                        dbHelper.close(); 
                    }
                }    
                
                //if visible, update the leaderboard
                if(activity.mCurrentScene instanceof PlayGamesScene){
                    ((PlayGamesScene) activity.mCurrentScene).updateDisplay();
                }
            }
        });
        
        //load the survival score leaderboard and keep or update scores as necessary
        PendingResult<LoadPlayerScoreResult> survivalScore =  Games.Leaderboards.loadCurrentPlayerLeaderboardScore(activity.getGameHelper().getApiClient(), activity.getResources().getString(R.string.leaderboard_survival_score),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);
        // Survival score uses the same keep-higher rule. Example: local 400000 with cloud 450000
        // saves 450000, while cloud 400000 is not strictly greater and is ignored.
        survivalScore.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
            @Override
            public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
                if (isScoreResultValid(scoreResult)) {
                    long scoreToUse = scoreResult.getScore().getRawScore();
                    
                    //if the saved value is missing or lower, update
                    if(config.get("SURVIVAL_HIGH_SCORE") == null || scoreToUse > config.get("SURVIVAL_HIGH_SCORE")){
                        //keep higher score for local UI
                        mOutbox.mSurvivalScore = (int) scoreToUse;
                        //put this info in map
                        Map<String, Long> syncScores = new HashMap<String, Long>();
                        syncScores.put("SURVIVAL_HIGH_SCORE", scoreToUse);
                        dbHelper.open();
                        dbHelper.saveConfig(syncScores);
                        dbHelper.close(); 
                    }
                }
                
                //if visible, update the leaderboard
                if(activity.mCurrentScene instanceof PlayGamesScene){
                    ((PlayGamesScene) activity.mCurrentScene).updateDisplay();
                }
            }
        });
        
      //load the 25 pops leaderboard and saved or update scores as necessary
        PendingResult<LoadPlayerScoreResult> pop25 =  Games.Leaderboards.loadCurrentPlayerLeaderboardScore(activity.getGameHelper().getApiClient(), activity.getResources().getString(R.string.leaderboard_pop_25),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);
        // Time trials keep the lower value, because a shorter time is better. The leaderboard
        // holds ten times the local value (see uploadPopTwentyFiveLeaderboard), so the cloud value
        // is divided by ten before it is compared with the local entry, and integer division drops
        // its last digit.
        pop25.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
            @Override
            public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
                if (isScoreResultValid(scoreResult)) {
                    long scoreToUse = scoreResult.getScore().getRawScore();
                    
                    // Example: cloud 1234 becomes 123. A local 150 passes the test 123 < 150, so
                    // 123 is saved, while a local 120 keeps 120. The outbox field below gets the
                    // undivided 1234 and the database gets 123.
                    if(config.get("TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE") == null || (scoreToUse / 10) < config.get("TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE")){
                        //keep lower score for local UI if saved should be faster
                        mOutbox.mPopTwentyFive = (int) scoreToUse;
                        //put this info in map
                        Map<String, Long> syncScores = new HashMap<String, Long>();
                        syncScores.put("TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE", scoreToUse / 10);
                        dbHelper.open();
                        dbHelper.saveConfig(syncScores);
                        dbHelper.close(); 
                    }
                }
                
                //if visible, update the leaderboard
                if(activity.mCurrentScene instanceof PlayGamesScene){
                    ((PlayGamesScene) activity.mCurrentScene).updateDisplay();
                }
            }
        });
        
      //load the 50 pops leaderboard and saved or update scores as necessary
        PendingResult<LoadPlayerScoreResult> pop50 =  Games.Leaderboards.loadCurrentPlayerLeaderboardScore(activity.getGameHelper().getApiClient(), activity.getResources().getString(R.string.leaderboard_pop_50),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);
        // The fifty-pop trial follows the same rule: the leaderboard value divided by ten is
        // compared with TIME_TRIAL_FIFTY_HIGH_SCORE and saved when it is smaller or no local entry
        // exists, while mPopFifty takes the undivided value.
        pop50.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
            @Override
            public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
                if (isScoreResultValid(scoreResult)) {
                    long scoreToUse = scoreResult.getScore().getRawScore();
                    
                    if(config.get("TIME_TRIAL_FIFTY_HIGH_SCORE") == null || (scoreToUse / 10) < config.get("TIME_TRIAL_FIFTY_HIGH_SCORE")){
                        //keep lower score for local UI if saved should be faster
                        mOutbox.mPopFifty = (int) scoreToUse;
                        //put this info in map
                        Map<String, Long> syncScores = new HashMap<String, Long>();
                        syncScores.put("TIME_TRIAL_FIFTY_HIGH_SCORE", scoreToUse / 10);
                        dbHelper.open();
                        dbHelper.saveConfig(syncScores);
                        dbHelper.close(); 
                    }
                }
                
                //if visible, update the leaderboard
                if(activity.mCurrentScene instanceof PlayGamesScene){
                    ((PlayGamesScene) activity.mCurrentScene).updateDisplay();
                }
            }
        });
        
      //load the 100 pops leaderboard and saved or update scores as necessary
        PendingResult<LoadPlayerScoreResult> pop100 =  Games.Leaderboards.loadCurrentPlayerLeaderboardScore(activity.getGameHelper().getApiClient(), activity.getResources().getString(R.string.leaderboard_pop_100),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);
        // Hundred-pop trial, same scaling. Example: cloud 450 gives 45, which replaces a local 50
        // but not a local 45, because equal is not smaller.
        pop100.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
            @Override
            public void onResult(LoadPlayerScoreResult scoreResult) {
                if (isScoreResultValid(scoreResult)) {
                    long scoreToUse = scoreResult.getScore().getRawScore();
                    
                    if(config.get("TIME_TRIAL_HUNDRED_HIGH_SCORE") == null || (scoreToUse / 10) < config.get("TIME_TRIAL_HUNDRED_HIGH_SCORE")){
                        //keep lower score for local UI if saved should be faster
                        mOutbox.mPopHundred = (int) scoreToUse;
                        //put this info in map
                        Map<String, Long> syncScores = new HashMap<String, Long>();
                        syncScores.put("TIME_TRIAL_HUNDRED_HIGH_SCORE", scoreToUse / 10);
                        dbHelper.open();
                        dbHelper.saveConfig(syncScores);
                        dbHelper.close(); 
                    }
                }
                
                //if visible, update the leaderboard
                if(activity.mCurrentScene instanceof PlayGamesScene){
                    ((PlayGamesScene) activity.mCurrentScene).updateDisplay();
                }
            }
        });
        
        //load the levels leaderboard and saved or update scores as necessary
        PendingResult<LoadPlayerScoreResult> levels =  Games.Leaderboards.loadCurrentPlayerLeaderboardScore(activity.getGameHelper().getApiClient(), 
                activity.getResources().getString(R.string.leaderboard_8_level_sprint),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);
        // Levels use the keep-higher rule with no scaling, on the LEVELS_HIGH_SCORE key and the
        // leaderboard_8_level_sprint resource.
        levels.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
            @Override
            public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
                if (isScoreResultValid(scoreResult)) {
                    long scoreToUse = scoreResult.getScore().getRawScore();
                    
                    // Strictly greater is needed, so an equal cloud score leaves the outbox field
                    // at its default and the table unchanged.
                    if(config.get("LEVELS_HIGH_SCORE") == null || scoreToUse > config.get("LEVELS_HIGH_SCORE")){
                        //keep higher score for local UI
                        mOutbox.mLevels = (int) scoreToUse;
                        //put this info in map
                        Map<String, Long> syncScores = new HashMap<String, Long>();
                        syncScores.put("LEVELS_HIGH_SCORE", scoreToUse);
                        dbHelper.open();
                        dbHelper.saveConfig(syncScores);
                        dbHelper.close(); 
                    }
                }
                
                //if visible, update the leaderboard
                if(activity.mCurrentScene instanceof PlayGamesScene){
                    ((PlayGamesScene) activity.mCurrentScene).updateDisplay();
                }
            }
        });
    }
    
    //checks that a leaderboard score result is usable
    private boolean isScoreResultValid(final Leaderboards.LoadPlayerScoreResult scoreResult) {
        // All three checks must pass: a non-null result, a STATUS_OK status code and a non-null
        // score. Because of the && order, getStatus runs only on a non-null result and getScore
        // only after an OK status.
        return scoreResult != null && GamesStatusCodes.STATUS_OK == scoreResult.getStatus().getStatusCode() && scoreResult.getScore() != null;
    }
    
    /**
     * Does nothing unless the player is logged in. Otherwise the argument overwrites the outbox
     * value with no max taken, the lifetime thresholds switch flags on, every flagged achievement
     * in every category is unlocked, and then the score is submitted. Example: 60000 sets flags 1
     * to 3 and unlocks the 1000, 10k and 50k achievements, plus any flags set earlier.
     */
    public static void uploadLifetimeBubblesLeaderboard(final int lifetimeBubbles){
        if(activity.isLoggedIn()){
            mOutbox.mLifetimeBubbles = lifetimeBubbles;
            // The check has to come before the push, since pushAccomplishments sees only flags
            // that are already set.
            checkLifetimeBubblesAchievements();
            pushAccomplishments();
            
            //submit lifetime bubbles
            Games.Leaderboards.submitScore(activity.getGameHelper().getApiClient(), 
                    activity.getResources().getString(R.string.leaderboard_lifetime_bubbles),
                    mOutbox.mLifetimeBubbles);
        }
    }
    
    /**
     * Same sequence for the best survival bubble count: store it, set flags by the survival
     * thresholds, unlock all flagged achievements, submit. When logged out, the outbox is left as
     * it was.
     */
    public static void uploadSurvivalBubblesLeaderboard(final int survivalBubbles){
        if(activity.isLoggedIn()){
            mOutbox.mSurvivalBubbles = survivalBubbles;
            checkSurvivalBubblesAchievements();
            pushAccomplishments();
            
            //submit survival bubbles
            Games.Leaderboards.submitScore(activity.getGameHelper().getApiClient(), 
                    activity.getResources().getString(R.string.leaderboard_survival_bubbles),
                    mOutbox.mSurvivalBubbles);
        }
    }
    
    /**
     * Same login gate and check, push and submit order, on the survival score thresholds and
     * leaderboard.
     */
    public static void uploadSurvivalScoreLeaderboard(final int survivalScore){
        if(activity.isLoggedIn()){
            mOutbox.mSurvivalScore = survivalScore;
            checkSurvivalScoreAchievements();
            pushAccomplishments();
            
            //submit survival score
            Games.Leaderboards.submitScore(activity.getGameHelper().getApiClient(), 
                    activity.getResources().getString(R.string.leaderboard_survival_score),
                    mOutbox.mSurvivalScore);
        }
    }
    
    /**
     * Takes the time in the units stored locally and multiplies it by ten; both the threshold
     * checks and the submitted score use the scaled value. Example: 123 becomes 1230, which is
     * within 5000 and every looser limit, so all seven flags are set. A value of 0 also meets
     * every limit.
     */
    public static void uploadPopTwentyFiveLeaderboard(final int value){
        if(activity.isLoggedIn()){
            //save tenths of a second for leaderboard
            mOutbox.mPopTwentyFive = value * 10;
            checkPopTwentyFiveAchievements();
            pushAccomplishments();
            
            //submit timetrial score
            Games.Leaderboards.submitScore(activity.getGameHelper().getApiClient(), 
                    activity.getResources().getString(R.string.leaderboard_pop_25),
                    mOutbox.mPopTwentyFive);
        }
    }
    
    /**
     * Same scaling for the fifty-pop trial: 150 becomes 1500, which is within 10000 and so sets
     * all seven fifty-pop flags.
     */
    public static void uploadPopFiftyLeaderboard(final int value){
        if(activity.isLoggedIn()){
            //save tenths of a second for leaderboard
            mOutbox.mPopFifty = value * 10;
            checkPopFiftyAchievements();
            pushAccomplishments();
            
            //submit timetrial score
            Games.Leaderboards.submitScore(activity.getGameHelper().getApiClient(), 
                    activity.getResources().getString(R.string.leaderboard_pop_50),
                    mOutbox.mPopFifty);
        }
    }
    
    /**
     * Hundred-pop trial. Example: 4000 becomes 40000, which meets the 75000, 60000, 50000, 45000
     * and 40000 limits but not 35000 or 30000, so flags 1 to 5 are set.
     */
    public static void uploadPopHundredLeaderboard(final int value){
        if(activity.isLoggedIn()){
            //save tenths of a second for leaderboard
            mOutbox.mPopHundred = value * 10;
            checkPopHundredAchievements();
            pushAccomplishments();
            
            //submit timetrial score
            Games.Leaderboards.submitScore(activity.getGameHelper().getApiClient(), 
                    activity.getResources().getString(R.string.leaderboard_pop_100),
                    mOutbox.mPopHundred);
        }
    }
    
    /**
     * The levels score goes in unscaled, with the same login gate and check, push and submit
     * order.
     */
    public static void uploadLevelsLeaderboard(final int levels){
        if(activity.isLoggedIn()){
            mOutbox.mLevels = levels;
            checkLevelsAchievements();
            pushAccomplishments();
            
            //submit levels score
            Games.Leaderboards.submitScore(activity.getGameHelper().getApiClient(), 
                    activity.getResources().getString(R.string.leaderboard_8_level_sprint),
                    mOutbox.mLevels);
        }
    }
    
    //Check if achievements hit based on lifetimeBubblesPopped
    public static void checkLifetimeBubblesAchievements(){
        // Each threshold is tested on its own, so a value sets every flag at or below it. Flags
        // are only ever set to true here and never cleared, so a later smaller value leaves
        // earlier flags on. Example: 60000 sets mLifetime3, mLifetime2 and mLifetime1.
        if(mOutbox.mLifetimeBubbles >= 10000000){
            mOutbox.mLifetime8 = true;
        } 
        if(mOutbox.mLifetimeBubbles >= 1000000){
            mOutbox.mLifetime7 = true;
        } 
        if(mOutbox.mLifetimeBubbles >= 500000){
            mOutbox.mLifetime6 = true;
        } 
        if(mOutbox.mLifetimeBubbles >= 250000){
            mOutbox.mLifetime5 = true;
        } 
        if(mOutbox.mLifetimeBubbles >= 100000){
            mOutbox.mLifetime4 = true;
        } 
        if(mOutbox.mLifetimeBubbles >= 50000){
            mOutbox.mLifetime3 = true;
        } 
        if(mOutbox.mLifetimeBubbles >= 10000){
            mOutbox.mLifetime2 = true;
        } 
        if(mOutbox.mLifetimeBubbles >= 1000){
            mOutbox.mLifetime1 = true;
        }
    }
    
    //Check if achievements hit based on survival bubblesPopped
    public static void checkSurvivalBubblesAchievements(){
        // Survival bubble limits run from 250 down to 50. Example: 110 sets flags 1 to 3 (50, 75,
        // 100).
        if(mOutbox.mSurvivalBubbles >= 250){
            mOutbox.mSurvivalBubbles7 = true;
        }
        if(mOutbox.mSurvivalBubbles >= 200){
            mOutbox.mSurvivalBubbles6 = true;
        }
        if(mOutbox.mSurvivalBubbles >= 150){
            mOutbox.mSurvivalBubbles5 = true;
        }
        if(mOutbox.mSurvivalBubbles >= 125){
            mOutbox.mSurvivalBubbles4 = true;
        }
        if(mOutbox.mSurvivalBubbles >= 100){
            mOutbox.mSurvivalBubbles3 = true;
        }
        if(mOutbox.mSurvivalBubbles >= 75){
            mOutbox.mSurvivalBubbles2 = true;
        }
        if(mOutbox.mSurvivalBubbles >= 50){
            mOutbox.mSurvivalBubbles1 = true;
        }
    }
    
    //Check if achievements hit based on survival score
    public static void checkSurvivalScoreAchievements(){
        // Survival score limits run from 2000000 down to 300000. Example: 800000 sets flags 1 to
        // 4.
        if(mOutbox.mSurvivalScore >= 2000000){
            mOutbox.mSurvivalScore7 = true;
        }
        if(mOutbox.mSurvivalScore >= 1500000){
            mOutbox.mSurvivalScore6 = true;
        }
        if(mOutbox.mSurvivalScore >= 1000000){
            mOutbox.mSurvivalScore5 = true;
        }
        if(mOutbox.mSurvivalScore >= 750000){
            mOutbox.mSurvivalScore4 = true;
        }
        if(mOutbox.mSurvivalScore >= 500000){
            mOutbox.mSurvivalScore3 = true;
        }
        if(mOutbox.mSurvivalScore >= 400000){
            mOutbox.mSurvivalScore2 = true;
        }
        if(mOutbox.mSurvivalScore >= 300000){
            mOutbox.mSurvivalScore1 = true;
        }
    }
    
    //Check if achievements hit based on 25 pops time
    public static void checkPopTwentyFiveAchievements(){
        // Time trial checks use <=, since lower is better. Flag 1 is the loosest limit (20000) and
        // flag 7 the strictest (5000). The value is in the times-ten units the upload method sets,
        // and the initial 0 passes every test.
        if(mOutbox.mPopTwentyFive <= 20000){
            mOutbox.mPopTwentyFive1 = true;
        }
        if(mOutbox.mPopTwentyFive <= 15000){
            mOutbox.mPopTwentyFive2 = true;
        }
        if(mOutbox.mPopTwentyFive <= 10000){
            mOutbox.mPopTwentyFive3 = true;
        }
        if(mOutbox.mPopTwentyFive <= 8000){
            mOutbox.mPopTwentyFive4 = true;
        }
        if(mOutbox.mPopTwentyFive <= 7000){
            mOutbox.mPopTwentyFive5 = true;
        }
        if(mOutbox.mPopTwentyFive <= 6000){
            mOutbox.mPopTwentyFive6 = true;
        }
        if(mOutbox.mPopTwentyFive <= 5000){
            mOutbox.mPopTwentyFive7 = true;
        }
    }
    
  //Check if achievements hit based on 50 pops time
    public static void checkPopFiftyAchievements(){
        // Fifty-pop limits run from 35000 down to 10000. Example: 16000 meets 35000, 25000, 20000
        // and 17000, setting flags 1 to 4.
        if(mOutbox.mPopFifty <= 35000){
            mOutbox.mPopFifty1 = true;
        }
        if(mOutbox.mPopFifty <= 25000){
            mOutbox.mPopFifty2 = true;
        }
        if(mOutbox.mPopFifty <= 20000){
            mOutbox.mPopFifty3 = true;
        }
        if(mOutbox.mPopFifty <= 17000){
            mOutbox.mPopFifty4 = true;
        }
        if(mOutbox.mPopFifty <= 14000){
            mOutbox.mPopFifty5 = true;
        }
        if(mOutbox.mPopFifty <= 12000){
            mOutbox.mPopFifty6 = true;
        }
        if(mOutbox.mPopFifty <= 10000){
            mOutbox.mPopFifty7 = true;
        }
    }
    
    //Check if achievements hit based on 100 pops time
    public static void checkPopHundredAchievements(){
        // Hundred-pop limits run from 75000 down to 30000, again with <=, so a time exactly on a
        // limit counts.
        if(mOutbox.mPopHundred <= 75000){
            mOutbox.mPopHundred1 = true;
        }
        if(mOutbox.mPopHundred <= 60000){
            mOutbox.mPopHundred2 = true;
        }
        if(mOutbox.mPopHundred <= 50000){
            mOutbox.mPopHundred3 = true;
        }
        if(mOutbox.mPopHundred <= 45000){
            mOutbox.mPopHundred4 = true;
        }
        if(mOutbox.mPopHundred <= 40000){
            mOutbox.mPopHundred5 = true;
        }
        if(mOutbox.mPopHundred <= 35000){
            mOutbox.mPopHundred6 = true;
        }
        if(mOutbox.mPopHundred <= 30000){
            mOutbox.mPopHundred7 = true;
        }
    }
    
  //Check if achievements hit based on levels score
    public static void checkLevelsAchievements(){
        // Levels limits run from 600000 down to 100000. Example: 450000 sets flags 1 to 4.
        if(mOutbox.mLevels >= 600000){
            mOutbox.mLevels7 = true;
        }
        if(mOutbox.mLevels >= 550000){
            mOutbox.mLevels6 = true;
        }
        if(mOutbox.mLevels >= 500000){
            mOutbox.mLevels5 = true;
        }
        if(mOutbox.mLevels >= 400000){
            mOutbox.mLevels4 = true;
        }
        if(mOutbox.mLevels >= 300000){
            mOutbox.mLevels3 = true;
        }
        if(mOutbox.mLevels >= 200000){
            mOutbox.mLevels2 = true;
        }
        if(mOutbox.mLevels >= 100000){
            mOutbox.mLevels1 = true;
        }
    }
    
    //save and sync scores and achievements
    public void beginScoreMergeSync(boolean firstLogin){
        // mergeSync only registers callbacks and returns, so checkIfUploadNeeded runs straight
        // after on the outbox mergeSync just created, reading the local table as it is now. Merged
        // cloud values saved by the callbacks may arrive after this upload.
        mergeSync(firstLogin);
        mOutbox.checkIfUploadNeeded();
    }
    
    /**
     * Unlocks the achievement for every flag set in the outbox, category by category, in one pass,
     * with no login check of its own. The upload methods check login before calling it, while
     * checkIfUploadNeeded calls it whenever the outbox is not empty. Flags set by earlier uploads
     * stay set, so each call unlocks them again along with any new ones.
     */
    private static void pushAccomplishments() {        
        //lifetime bubbles
        if(mOutbox.mLifetime1){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_1000));
        }
        if(mOutbox.mLifetime2){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_10k));
        }
        if(mOutbox.mLifetime3){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_50k));
        }
        if(mOutbox.mLifetime4){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_100k));
        }
        if(mOutbox.mLifetime5){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_250k));
        }
        if(mOutbox.mLifetime6){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_500k));
        }
        if(mOutbox.mLifetime7){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_1mm));
        }
        if(mOutbox.mLifetime8){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_10mm));
        }
        //survival bubbles
        if(mOutbox.mSurvivalBubbles1){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_survival_50));
        }
        if(mOutbox.mSurvivalBubbles2){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_survival_75));
        }
        if(mOutbox.mSurvivalBubbles3){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_survival_100));
        }
        if(mOutbox.mSurvivalBubbles4){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_survival_125));
        }
        if(mOutbox.mSurvivalBubbles5){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_survival_150));
        }
        if(mOutbox.mSurvivalBubbles6){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_survival_200));
        }
        if(mOutbox.mSurvivalBubbles7){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_survival_250));
        }
        //survival score
        if(mOutbox.mSurvivalScore1){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_survival_300k));
        }
        if(mOutbox.mSurvivalScore2){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_survival_400k));
        }
        if(mOutbox.mSurvivalScore3){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_survival_500k));
        }
        if(mOutbox.mSurvivalScore4){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_survival_750k));
        }
        if(mOutbox.mSurvivalScore5){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_survival_1m));
        }
        if(mOutbox.mSurvivalScore6){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_survival_1_5m));
        }
        if(mOutbox.mSurvivalScore7){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_survival_2m));
        }
        //pop twenty five
        if(mOutbox.mPopTwentyFive1){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_25__20s));
        }
        if(mOutbox.mPopTwentyFive2){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_25__15s));
        }
        if(mOutbox.mPopTwentyFive3){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_25__10s));
        }
        if(mOutbox.mPopTwentyFive4){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_25__8s));
        }
        if(mOutbox.mPopTwentyFive5){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_25__7s));
        }
        if(mOutbox.mPopTwentyFive6){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_25__6s));
        }
        if(mOutbox.mPopTwentyFive7){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_25__5s));
        }
       //Pop Fiftys
        //low to high
        if(mOutbox.mPopFifty1){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_50__35s));
        }
        if(mOutbox.mPopFifty2){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_50__25s));
        }
        if(mOutbox.mPopFifty3){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_50__20s));
        }
        if(mOutbox.mPopFifty4){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_50__17s));
        }
        if(mOutbox.mPopFifty5){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_50__14s));
        }
        if(mOutbox.mPopFifty6){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_50__12s));
        }
        if(mOutbox.mPopFifty7){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_50__10s));
        }
        
        //pop hundred 
        if(mOutbox.mPopHundred1){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_100__75s));
        }
        if(mOutbox.mPopHundred2){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_100__60s));
        }
        if(mOutbox.mPopHundred3){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_100__50s));
        }
        if(mOutbox.mPopHundred4){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_100__45s));
        }
        if(mOutbox.mPopHundred5){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_100__40s));
        }
        if(mOutbox.mPopHundred6){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_100__35s));
        }
        if(mOutbox.mPopHundred7){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_pop_100__30s));
        }
        
        // Levels achievements follow the same pattern, with flag 1 tied to the lowest sprint
        // resource.
        if(mOutbox.mLevels1){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_level_sprint_100k));
        }
        if(mOutbox.mLevels2){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_level_sprint_200k));
        }
        if(mOutbox.mLevels3){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_level_sprint_300k));
        }
        if(mOutbox.mLevels4){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_level_sprint_400k));
        }
        if(mOutbox.mLevels5){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_level_sprint_500k));
        }
        if(mOutbox.mLevels6){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_level_sprint_550k));
        }
        if(mOutbox.mLevels7){
            Games.Achievements.unlock(activity.getGameHelper().getApiClient(),
                    activity.getResources().getString(R.string.achievement_level_sprint_600k));
        }
    }

    /**
     * Per-session buffer holding one int per leaderboard with the last value written to it, and
     * one boolean per achievement threshold. In every group, flag 1 is the easiest to reach. The
     * fields are package-private and written directly by the outer class.
     */
    public static class AccomplishmentsOutbox {
        /**
         * Lifetime flags 1 to 8 match the 1000 to 10000000 thresholds in
         * checkLifetimeBubblesAchievements.
         */
        boolean mLifetime1 = false;
        boolean mLifetime2 = false;
        boolean mLifetime3 = false;
        boolean mLifetime4 = false;
        boolean mLifetime5 = false;
        boolean mLifetime6 = false;
        boolean mLifetime7 = false;
        boolean mLifetime8 = false;
        
        /**
         * Survival bubble flags, for 50 up to 250.
         */
        boolean mSurvivalBubbles1 = false;
        boolean mSurvivalBubbles2 = false;
        boolean mSurvivalBubbles3 = false;
        boolean mSurvivalBubbles4 = false;
        boolean mSurvivalBubbles5 = false;
        boolean mSurvivalBubbles6 = false;
        boolean mSurvivalBubbles7 = false;
        
        /**
         * Survival score flags, for 300000 up to 2000000.
         */
        boolean mSurvivalScore1 = false;
        boolean mSurvivalScore2 = false;
        boolean mSurvivalScore3 = false;
        boolean mSurvivalScore4 = false;
        boolean mSurvivalScore5 = false;
        boolean mSurvivalScore6 = false;
        boolean mSurvivalScore7 = false;
        
        /**
         * Twenty-five-pop time flags: 1 is the 20000 limit and 7 the 5000 limit.
         */
        boolean mPopTwentyFive1 = false;
        boolean mPopTwentyFive2 = false;
        boolean mPopTwentyFive3 = false;
        boolean mPopTwentyFive4 = false;
        boolean mPopTwentyFive5 = false;
        boolean mPopTwentyFive6 = false;
        boolean mPopTwentyFive7 = false;
        
        /**
         * Fifty-pop flags, for 35000 down to 10000.
         */
        boolean mPopFifty1 = false;
        boolean mPopFifty2 = false;
        boolean mPopFifty3 = false;
        boolean mPopFifty4 = false;
        boolean mPopFifty5 = false;
        boolean mPopFifty6 = false;
        boolean mPopFifty7 = false;
        
        /**
         * Hundred-pop flags, for 75000 down to 30000.
         */
        boolean mPopHundred1 = false;
        boolean mPopHundred2 = false;
        boolean mPopHundred3 = false;
        boolean mPopHundred4 = false;
        boolean mPopHundred5 = false;
        boolean mPopHundred6 = false;
        boolean mPopHundred7 = false;
        
        /**
         * Levels flags, for 100000 up to 600000.
         */
        boolean mLevels1 = false;
        boolean mLevels2 = false;
        boolean mLevels3 = false;
        boolean mLevels4 = false;
        boolean mLevels5 = false;
        boolean mLevels6 = false;
        boolean mLevels7 = false;
        
        
        /**
         * Last lifetime total, written by the upload method, the mergeSync callbacks and
         * loadLocal.
         */
        int mLifetimeBubbles = 0;
        int mSurvivalBubbles = 0;
        int mSurvivalScore = 0;
        
        /**
         * Time trial values: the upload methods leave them in times-ten units, the mergeSync
         * callbacks store the raw leaderboard value, and loadLocal holds the local value until its
         * upload call rescales it.
         */
        int mPopTwentyFive = 0;
        int mPopFifty = 0;
        int mPopHundred = 0;
        
        /**
         * Last levels score, unscaled.
         */
        int mLevels = 0;


        /**
         * True only when no flag is set and every score is zero or below. A single positive score
         * makes it false even with no flags set, and that is enough for checkIfUploadNeeded to
         * push.
         */
        boolean isEmpty() {
            return !mLifetime1 && !mLifetime2
                    && !mLifetime3 && !mLifetime4
                    && !mLifetime5 && !mLifetime6
                    && !mLifetime7 && !mLifetime8
                    && !mSurvivalBubbles1 && !mSurvivalBubbles2
                    && !mSurvivalBubbles3 && !mSurvivalBubbles4
                    && !mSurvivalBubbles5 && !mSurvivalBubbles6
                    && !mSurvivalBubbles7 && !mSurvivalScore1
                    && !mSurvivalScore2 && !mSurvivalScore3
                    && !mSurvivalScore4 && !mSurvivalScore5
                    && !mSurvivalScore6 && !mSurvivalScore7
                    && !mPopTwentyFive1 && !mPopTwentyFive2 && !mPopTwentyFive3
                    && !mPopTwentyFive4 && !mPopTwentyFive5  && !mPopTwentyFive6 && !mPopTwentyFive7
                    && !mPopFifty1 && !mPopFifty2 && !mPopFifty3
                    && !mPopFifty4 && !mPopFifty5  && !mPopFifty6 && !mPopFifty7
                    && !mPopHundred1 && !mPopHundred2 && !mPopHundred3
                    && !mPopHundred4 && !mPopHundred5  && !mPopHundred6 && !mPopHundred7
                    && !mLevels1 && !mLevels2 && !mLevels3
                    && !mLevels4 && !mLevels5  && !mLevels6 && !mLevels7
                    && mLifetimeBubbles <= 0 && mSurvivalBubbles <= 0 && mSurvivalScore <= 0 
                    && mPopTwentyFive <= 0 && mPopFifty <= 0 && mPopHundred <= 0 && mLevels <= 0;
        }

        public void checkIfUploadNeeded() {
            // loadLocal itself uploads each stored value when logged in, so the push below repeats
            // unlocks those uploads already made. When logged out, the uploads do nothing but
            // loadLocal still sets the scores, so isEmpty can be false and pushAccomplishments
            // still runs.
            loadLocal(activity); //load local scores and upload them
            
            if (!isEmpty()){
                pushAccomplishments();
            }
        }
        
        //load from local storage to know what to upload
        public void loadLocal(Context ctx) {
            
            DbHelper dbHelper = DbHelper.getInstance(ctx);
            dbHelper.open();
            // The whole config map is read once. Each key below is handled only if it is present,
            // so a table with no matching rows sets and uploads nothing.
            final Map<String, Long> config = dbHelper.getConfig();
            dbHelper.close();
            
            if(config.get("TOTAL_BUBBLES_POPPED") != null){
                // intValue keeps only the low 32 bits of a stored long beyond int range. The field
                // is set here and again inside the upload call, but the upload sets it only when
                // logged in.
                mLifetimeBubbles = config.get("TOTAL_BUBBLES_POPPED").intValue();
                uploadLifetimeBubblesLeaderboard(mLifetimeBubbles);
            }
            if(config.get("SURVIVAL_HIGH_BUBBLES") != null){
                mSurvivalBubbles = config.get("SURVIVAL_HIGH_BUBBLES").intValue();
                uploadSurvivalBubblesLeaderboard(mSurvivalBubbles);
            }
            if(config.get("SURVIVAL_HIGH_SCORE") != null){
                mSurvivalScore = config.get("SURVIVAL_HIGH_SCORE").intValue();
                uploadSurvivalScoreLeaderboard(mSurvivalScore);
            }
            
            if(config.get("TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE") != null){
                mPopTwentyFive = config.get("TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE").intValue();
                // The stored time is passed unscaled, and uploadPopTwentyFiveLeaderboard
                // multiplies it by ten, matching mergeSync, which divides the leaderboard value by
                // ten before saving. Example: a stored 123 is submitted as 1230.
                uploadPopTwentyFiveLeaderboard(mPopTwentyFive);
            }
            
            if(config.get("TIME_TRIAL_FIFTY_HIGH_SCORE") != null){
                mPopFifty = config.get("TIME_TRIAL_FIFTY_HIGH_SCORE").intValue();
                uploadPopFiftyLeaderboard(mPopFifty);
            }
            
            if(config.get("TIME_TRIAL_HUNDRED_HIGH_SCORE") != null){
                mPopHundred = config.get("TIME_TRIAL_HUNDRED_HIGH_SCORE").intValue();
                uploadPopHundredLeaderboard(mPopHundred);
            }
            
            if(config.get("LEVELS_HIGH_SCORE") != null){
                mLevels = config.get("LEVELS_HIGH_SCORE").intValue();
                // Levels come last; each upload above has already pushed the flags set so far, so
                // one call can unlock the same achievement several times.
                uploadLevelsLeaderboard(mLevels);
            }
        }
    }

}
