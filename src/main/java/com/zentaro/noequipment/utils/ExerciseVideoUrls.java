/*
 * Keeps the video links for each workout group in one shared instance, lets a stored JSON config
 * replace single links, and opens exercise videos in the YouTube app or another viewer. At
 * construction, hard-coded string fields are bundled into arrays for each group.
 * loadUrlsFromConfig then registers those arrays in urlGroups. When the config has a url object,
 * it overwrites the matching fields and rebuilds every group from them. Each getter reads one
 * position from its group in urlGroups and falls back to the field array when the key is absent.
 * getChallengeUrl first maps an exercise name to a position through the static exerciseIndex
 * table.
 */
package com.zentaro.noequipment.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zentaro.noequipment.data.AdConfig;
import com.zentaro.noequipment.utils.provider.ExerciseUrlSelector;
import com.zj.lib.guidetips.ExerciseVo;
import com.zj.lib.guidetips.ExercisesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field initializers run top to bottom before the constructor body. Each array field below
 * therefore captures the strings its named fields held at that moment, and reassigning a string
 * field later leaves those arrays unchanged.
 */
public class ExerciseVideoUrls {
    /**
     * Created lazily by getInstance and kept for the life of the process. It is only read and
     * written while holding the class lock.
     */
    private static ExerciseVideoUrls instance;
    /**
     * Maps a challenge exercise name to its position in the 21-days-challenge group. The static
     * block at the end of the class fills it when the class loads, after this initializer has
     * created the empty map.
     */
    private static Map<String,Integer> exerciseIndex=new HashMap<>();

    // Exercise videos
    private String assistUrl2 = "https://www.youtube.com/watch?v=yxNSqAS4sm4";

    /**
     * Fills position 3 of the full_body_2 group, the last of its four entries.
     */
    private String assistUrl3 = "https://www.youtube.com/watch?v=Z2n58m2i4jg";

    /**
     * Fills position 0 of lower_body_2 and position 20 of the challenge group, which exerciseIndex
     * assigns to butt_bridge.
     */
    private String assistUrl4 = "https://www.youtube.com/watch?v=NCStg202rLU";

    /**
     * Used twice in lower_body_2, at positions 1 and 2, and twice in the challenge group, at 13
     * and 14. One override of assUrl_5 therefore changes all four entries.
     */
    private String assistUrl5 = "https://www.youtube.com/watch?v=SJ1Xuz9D-ZQ";

    private String assistUrl6 = "https://www.youtube.com/watch?v=AMfbdugbcL8";

    /**
     * Used at positions 5 and 6 of lower_body_2 and at 17 and 18 of the challenge group, the
     * fire_hydrant_l and fire_hydrant_r slots.
     */
    private String assistUrl7 = "https://www.youtube.com/watch?v=La3xYT8MGks";
    /**
     * Fills position 3 of lower_body_2.
     */
    private String assistUrl9 = "https://www.youtube.com/watch?v=hdiRghh0BTg";

    private String assistUrl11 = "https://www.youtube.com/watch?v=QWgISh-t4W0";


    /**
     * Sits at position 4 of the warm-up group, between warmUpUrl4 and warmUpUrl5, so the legUrl_1
     * config key also changes the warm-up list.
     */
    private String legUrl1 = "https://www.youtube.com/watch?v=z__UzseazqA";

    /**
     * Fills position 1 of lower_body_1.
     */
    private String legUrl2 = "https://youtu.be/MUKzbODTURg";

    private String legUrl3 = "https://www.youtube.com/watch?v=b2t5oTCch-0";

    private String legUrl4 = "https://www.youtube.com/watch?v=zCG7YcjggVo";
    private String legUrl5 = "https://www.youtube.com/watch?v=iJsqhnRvAVE";
    private String legUrl6 = "https://www.youtube.com/watch?v=b2t5oTCch-0";
    /**
     * Fills position 2 of lower_body_1.
     */
    private String legUrl7 = "https://www.youtube.com/watch?v=9a8r12qqFHs";
    /**
     * Fills position 3 of lower_body_1, right after legUrl7.
     */
    private String legUrl8 = "https://www.youtube.com/watch?v=9a8r12qqFHs";
    private String legUrl9 = "https://www.youtube.com/watch?v=iJsqhnRvAVE";
    private String legUrl10 = "https://www.youtube.com/watch?v=5f_NWe3QGkA";
    private String legUrl11 = "https://www.youtube.com/watch?v=5f_NWe3QGkA";
    private String legUrl12 = "https://www.youtube.com/watch?v=0_bTYQCxgMg";
    private String legUrl13 = "https://www.youtube.com/watch?v=0_bTYQCxgMg";


    // Warm-up videos
    private String warmUpUrl1 = "https://www.youtube.com/watch?v=HFPOsyg-xsQ";
    /**
     * Warm-up fields one to four fill positions 0 to 3 of the warm-up group in order.
     */
    private String warmUpUrl2 = "https://www.youtube.com/watch?v=ww0r9xZunDM";
    private String warmUpUrl3 = "https://www.youtube.com/watch?v=iF1tqIaWT5Q";
    private String warmUpUrl4 = "https://www.youtube.com/watch?v=6Cid2sZGz6g";
    /**
     * Besides the last warm-up position, 5, this link is the second entry of both the lower_body_1
     * and lower_body_3 stretch groups.
     */
    private String warmUpUrl5 = "https://www.youtube.com/watch?v=UV8HKZoxMRE";

    // URL groups by key; replaced from the stored config when present
    HashMap<String, String[]> urlGroups = new HashMap<>();

    // Exercise videos
    private String abs1Url7 = "https://www.youtube.com/watch?v=eazQpjRjy2U";
    /**
     * upperBody1Url5 to upperBody1Url7 fill positions 4 to 6 of upper_body_1.
     */
    private String upperBody1Url5 = "https://www.youtube.com/watch?v=8BaS28MG7mw";
    private String upperBody1Url6 = "https://www.youtube.com/watch?v=m711wcrFJWU";
    private String upperBody1Url7 = "https://www.youtube.com/watch?v=Z0bRiVhnO8Q";
    /**
     * Fills both position 0 and position 1 of upper_body_2.
     */
    private String upperBody2Url1 = "https://www.youtube.com/watch?v=6KPD7Mr7Yjk";
    /**
     * Fills position 2 of upper_body_2.
     */
    private String upperBody2Url3 = "https://www.youtube.com/watch?v=s3Mppxwx1o8";
    /**
     * Fills position 3 of upper_body_2.
     */
    private String upperBody2Url4 = "https://www.youtube.com/watch?v=gNywcYw-YSM";
    /**
     * Fills both position 5 and position 6 of upper_body_2.
     */
    private String upperBody2Url6 = "https://www.youtube.com/watch?v=z45Bhzinm60";

    /**
     * Fills position 0 of lower_body_1.
     */
    private String lowerBody1Url1 = "https://www.youtube.com/watch?v=QWgISh-t4W0";

    /**
     * Fills position 5, the last entry, of lower_body_1.
     */
    private String lowerBody1Url6 = "https://www.youtube.com/watch?v=yRNbfH48aMY";

    /**
     * Shared by lower_body_2 at position 4 and by the abs group at position 5.
     */
    private String lowerBody2Url5 = "https://www.youtube.com/watch?v=-ifBBmq-J1k";

    /**
     * lowerBody3Url1 to lowerBody3Url3 fill positions 0 to 2 of lower_body_3. Position 3 is
     * exerciseUrl2, and lowerBody3Url4 comes last at position 4.
     */
    private String lowerBody3Url1 = "https://www.youtube.com/watch?v=QH0wBadXjpA";
    private String lowerBody3Url2 = "https://www.youtube.com/watch?v=NzDnpOIomh0";
    private String lowerBody3Url3 = "https://www.youtube.com/watch?v=nWrHLhy41Yo";
    private String lowerBody3Url4 = "https://www.youtube.com/watch?v=-dtvAxibgYQ";

    // Spare videos
    private String spareUrl0 = "https://www.youtube.com/watch?v=l4kQd9eWclE";
    /**
     * Fills position 3 of the challenge group, the reverse_crunch slot in exerciseIndex.
     */
    private String reverseCrunchUrl = "https://www.youtube.com/watch?v=hyv14e2QDq0";
    private String spareUrl1 = "https://www.youtube.com/watch?v=jDwoBqPH0jk";
    private String spareUrl2 = "https://www.youtube.com/watch?v=hMra-IHHEbY";
    private String spareUrl3 = "https://www.youtube.com/watch?v=lkYUwiKSEmI";

    // Challenge videos
    private String punchesUrl = "https://www.youtube.com/watch?v=Gw2DNZcXgXM";
    /**
     * Fills position 5 of the challenge group, the wall_push_ups slot. punchesUrl above fills
     * position 0.
     */
    private String wallPushUpsUrl = "https://www.youtube.com/watch?v=a6YHbXD2XlU";
    /**
     * Fills position 6 of the challenge group, the box_push_ups slot.
     */
    private String boxPushUpsUrl = "https://www.youtube.com/watch?v=3K8T3JSA2H8";
    /**
     * Fills position 10 of the challenge group, the bird_dog slot.
     */
    private String birdDogUrl = "https://www.youtube.com/watch?v=zL0YEtJulBs";
    /**
     * Fills position 12 of the challenge group, the clapping_crunch slot.
     */
    private String clappingCrunchUrl = "https://www.youtube.com/watch?v=gNBEZSmCVno";
    /**
     * Used in three groups: position 22 of the challenge group, position 0 of the abs stretch
     * group and position 7 of the before-sleep stretch group.
     */
    private String cobraStretchUrl = "https://www.youtube.com/watch?v=JDcdhTuycOI";

    // Stretch videos
    private String stretchUrl1 = "https://www.youtube.com/watch?v=GTGMeddgkOo";
    /**
     * Besides its place in the stretch group, this link is position 1 of both the upper_body_2 and
     * full_body_4 stretch groups. stretchUrl1 on the line above is position 0 of the upper body 1
     * and 2 and full body 3 and 4 stretch groups.
     */
    private String stretchUrl2 = "https://www.youtube.com/watch?v=rT7rgXQtDcI";
    /**
     * Used at position 2 of the stretch group, 0 of full_body_1 stretch, 1 of full_body_3 stretch,
     * 23 of the challenge group and 6 of the before-sleep group.
     */
    private String stretchUrl3 = "https://www.youtube.com/watch?v=kqnua4rHVVA";
    /**
     * Second entry of the full_body_1, full_body_2 and lower_body_2 stretch groups.
     */
    private String stretchUrl4 = "https://www.youtube.com/watch?v=6m963n-PW0U";
    /**
     * Used at position 4 of the stretch group, 1 of upper_body_1 stretch, 25 of the challenge
     * group and 8 of the before-sleep group.
     */
    private String stretchUrl5 = "https://www.youtube.com/watch?v=eqVMAPM00DM";
    /**
     * Last entry, position 2, of the full body 2, 3 and 4 stretch groups.
     */
    private String stretchUrl6 = "https://www.youtube.com/watch?v=R8RO-nzCYjg";
    /**
     * Used at position 6 of the stretch group, 0 of full_body_2 stretch, 1 of abs stretch and 24
     * of the challenge group.
     */
    private String stretchUrl7 = "https://www.youtube.com/watch?v=4DUaXUtmCNo";
    /**
     * First entry of both the lower_body_2 and lower_body_3 stretch groups.
     */
    private String stretchUrl8 = "https://www.youtube.com/watch?v=CZBKSOtyssM";
    /**
     * First entry of the lower_body_1 stretch group and the last, position 8, of the stretch
     * group.
     */
    private String stretchUrl9 = "https://www.youtube.com/watch?v=ANue9qDFg90";

    // Exercise videos
    private String fullBody3Url1 = "https://www.youtube.com/watch?v=NzDnpOIomh0";
    /**
     * fullBody3Url1 fills position 0 of full_body_3, exerciseUrl7 fills 1, and this link and the
     * next fill positions 2 and 3.
     */
    private String fullBody3Url3 = "https://www.youtube.com/watch?v=W-5q50TkMio";
    private String fullBody3Url4 = "https://www.youtube.com/watch?v=SKPab2YC8BE";

    /**
     * Fills position 4 of full_body_3.
     */
    private String fullBody3Url5 = "https://www.youtube.com/watch?v=SzoEjquXxIg";

    /**
     * fullBody3Url7 to fullBody3Url9 fill positions 6 to 8 of full_body_3. Position 5 is
     * fullBody3Url6 and position 9 is absUrl11.
     */
    private String fullBody3Url7 = "https://www.youtube.com/watch?v=Q_JxQ1sD8fA";
    private String fullBody3Url8 = "https://www.youtube.com/watch?v=Q_JxQ1sD8fA";
    private String fullBody3Url9 = "https://www.youtube.com/watch?v=IBAaFYILUns";


    /**
     * fullBody4Url2 to fullBody4Url4 fill positions 1 to 3 of full_body_4. Position 0 is absUrl6
     * and position 4 is absUrl13.
     */
    private String fullBody4Url2 = "https://www.youtube.com/watch?v=rVSzwnGs4g8";
    private String fullBody4Url3 = "https://www.youtube.com/watch?v=Ao9dq9liTS8";
    /**
     * Also fills position 6 of the abs group and position 4 of upper_body_2, so full_body_4_4
     * changes three groups.
     */
    private String fullBody4Url4 = "https://www.youtube.com/watch?v=L4oFJRDAU4Q";
    /**
     * Fills position 5 of full_body_4 and position 0 of upper_body_1.
     */
    private String fullBody4Url6 = "https://www.youtube.com/watch?v=0CZLos-i1PM";
    /**
     * fullBody4Url7 to fullBody4Url9 fill positions 6 to 8 of full_body_4.
     */
    private String fullBody4Url7 = "https://www.youtube.com/watch?v=q4iZhYpVOOA";
    private String fullBody4Url8 = "https://www.youtube.com/watch?v=q4iZhYpVOOA";
    private String fullBody4Url9 = "https://www.youtube.com/watch?v=OG1fMQ7yXIE";

    /**
     * Fills the last position, 9, of full_body_4 and position 11 of the challenge group, the
     * superman slot.
     */
    private String fullBody4Url10 = "https://www.youtube.com/watch?v=z6PJMT2y8GQ";


    private String abs1Url4 = "https://www.youtube.com/watch?v=e3YMG2OGBBI";
    private String abs1Url5 = "https://www.youtube.com/watch?v=o20fHvlyREg";


    /**
     * exerciseUrl1 to exerciseUrl12 fill positions 0 to 11 of full_body_1 in order. exerciseUrl1
     * is also position 0 of full_body_2 and position 1 of the challenge group.
     */
    private String exerciseUrl1 = "https://www.youtube.com/watch?v=yDSMdd8hiFg";
    /**
     * Also fills position 3 of lower_body_3.
     */
    private String exerciseUrl2 = "https://www.youtube.com/watch?v=M5MKJ4T4e2k";
    /**
     * Also fills position 1 of full_body_2.
     */
    private String exerciseUrl3 = "https://www.youtube.com/watch?v=Eh00_rniF8E";
    /**
     * Also fills position 8 of the challenge group, the abd_crunch slot.
     */
    private String exerciseUrl4 = "https://www.youtube.com/watch?v=_M2Etme-tfE";
    private String exerciseUrl5 = "https://www.youtube.com/watch?v=ay-MtjfYtwo";
    /**
     * Also fills position 4 of the challenge group, the squat slot.
     */
    private String exerciseUrl6 = "https://www.youtube.com/watch?v=xDpB8pWEjhk";
    /**
     * Also fills position 1 of both full_body_3 and upper_body_1.
     */
    private String exerciseUrl7 = "https://www.youtube.com/watch?v=tKjcgfu44sI";
    /**
     * Also fills position 2 of the abs group and position 21 of the challenge group, the plank
     * slot.
     */
    private String exerciseUrl8 = "https://www.youtube.com/watch?v=pSHjTRCQxIw";
    private String exerciseUrl9 = "https://www.youtube.com/watch?v=kMFv3Alg-Gc";
    /**
     * Also fills position 4 of lower_body_1 and position 15 of the challenge group.
     */
    private String exerciseUrl10 = "https://www.youtube.com/watch?v=Z2n58m2i4jg";
    /**
     * Also fills position 2 of upper_body_1.
     */
    private String exerciseUrl11 = "https://www.youtube.com/watch?v=iu3VptPuikY";
    /**
     * Appears twice in full_body_1, at positions 11 and 12, and twice in the abs group, at
     * positions 3 and 4.
     */
    private String exerciseUrl12 = "https://www.youtube.com/watch?v=NXr4Fw8q60o";


    /**
     * Fills position 5 of full_body_3.
     */
    private String fullBody3Url6 = "https://www.youtube.com/watch?v=gijGpRSA9FI";


    private String absUrl2 = "https://www.youtube.com/watch?v=hyv14e2QDq0";
    private String absUrl3 = "https://www.youtube.com/watch?v=zL0YEtJulBs";
    /**
     * Fills position 3 of upper_body_1 and position 7 of the challenge group, the russian_twist
     * slot.
     */
    private String absUrl4 = "https://www.youtube.com/watch?v=wkD8rjkodUI";
    /**
     * Fills position 1 of the abs group.
     */
    private String absUrl5 = "https://www.youtube.com/watch?v=tE_CXIZvpF8";
    /**
     * Fills position 0 of full_body_4.
     */
    private String absUrl6 = "https://www.youtube.com/watch?v=JZQA08SlJnM";
    private String absUrl7 = "https://www.youtube.com/watch?v=3fDjzzfovZE";
    private String absUrl8 = "https://www.youtube.com/watch?v=nYJNZwm1tPY";
    private String absUrl9 = "https://www.youtube.com/watch?v=kvV6Mfchga4";
    private String absUrl10 = "https://www.youtube.com/watch?v=mK_VURuFYyQ";

    /**
     * Used at position 0 of the abs group, 9 of full_body_3 and 2 of the challenge group.
     */
    private String absUrl11 = "https://www.youtube.com/watch?v=DyeZM-_VnRc";

    private String absUrl12 = "https://www.youtube.com/watch?v=NCStg202rLU";

    /**
     * Used at position 2 of full_body_2, 4 of full_body_4 and 16 of the challenge group, the
     * bicycle_crunch slot.
     */
    private String absUrl13 = "https://www.youtube.com/watch?v=1we3bh9uhqY";


    // Stretch videos
    private String[] upperBody1StretchUrls = {stretchUrl1, stretchUrl5};
    /**
     * These stretch arrays for each workout are only reached by the stretch getters when urlGroups
     * has no entry for their key. The default setup in loadUrlsFromConfig does not register them.
     */
    private String[] upperBody2StretchUrls = {stretchUrl1, stretchUrl2};
    private String[] lowerBody1StretchUrls = {stretchUrl9, warmUpUrl5};
    private String[] lowerBody2StretchUrls = {stretchUrl8, stretchUrl4};
    private String[] lowerBody3StretchUrls = {stretchUrl8, warmUpUrl5};

    // Challenge videos
    private String scissorsUrl = "https://www.youtube.com/watch?v=wC7Lon6zHSY";
    /**
     * sideLungeUrl fills challenge position 9. scissorsUrl above fills position 19.
     */
    private String sideLungeUrl = "https://www.youtube.com/watch?v=zCG7YcjggVo";
    /**
     * kneelingLungeStretchUrl fills positions 0 and 1 of the before-sleep group.
     */
    private String kneelingLungeStretchUrl = "https://www.youtube.com/watch?v=wk-FCPrR9sw";
    /**
     * Fills positions 2 and 3 of the before-sleep group.
     */
    private String calfStretchUrl = "https://www.youtube.com/watch?v=ZEXriW_Bx4E";
    /**
     * Fills positions 4 and 5 of the before-sleep group.
     */
    private String tricepsStretchUrl = "https://www.youtube.com/watch?v=yAvpW_zKJmI";
    /**
     * Fills the last two positions, 9 and 10, of the before-sleep group.
     */
    private String spineLumbarTwistStretchUrl = "https://www.youtube.com/watch?v=BzYBkAvdCJY";

    // Exercise group videos
    private String[] warmUpUrls = {warmUpUrl1, warmUpUrl2, warmUpUrl3, warmUpUrl4, legUrl1, warmUpUrl5};
    /**
     * Nine entries in stretchUrl1 to stretchUrl9 order, so getters on this group accept positions
     * 0 to 8. The warm-up array above holds six entries, positions 0 to 5.
     */
    private String[] stretchUrls = {stretchUrl1, stretchUrl2, stretchUrl3, stretchUrl4, stretchUrl5, stretchUrl6, stretchUrl7, stretchUrl8, stretchUrl9};
    /**
     * Thirteen entries: positions 0 to 11 follow exerciseUrl1 to exerciseUrl12, and position 12
     * repeats exerciseUrl12.
     */
    private String[] fullBody1Urls = {exerciseUrl1, exerciseUrl2, exerciseUrl3, exerciseUrl4, exerciseUrl5, exerciseUrl6, exerciseUrl7, exerciseUrl8, exerciseUrl9, exerciseUrl10, exerciseUrl11, exerciseUrl12, exerciseUrl12};
    /**
     * Four entries, so valid positions are 0 to 3.
     */
    private String[] fullBody2Urls = {exerciseUrl1, exerciseUrl3, absUrl13, assistUrl3};
    /**
     * Ten entries, positions 0 to 9.
     */
    private String[] fullBody3Urls = {fullBody3Url1, exerciseUrl7, fullBody3Url3, fullBody3Url4, fullBody3Url5, fullBody3Url6, fullBody3Url7, fullBody3Url8, fullBody3Url9, absUrl11};
    /**
     * Ten entries, positions 0 to 9.
     */
    private String[] fullBody4Urls = {absUrl6, fullBody4Url2, fullBody4Url3, fullBody4Url4, absUrl13, fullBody4Url6, fullBody4Url7, fullBody4Url8, fullBody4Url9, fullBody4Url10};
    /**
     * Seven entries, positions 0 to 6, with exerciseUrl12 at both 3 and 4.
     */
    private String[] absUrls = {absUrl11, absUrl5, exerciseUrl8, exerciseUrl12, exerciseUrl12, lowerBody2Url5, fullBody4Url4};
    /**
     * Seven entries, positions 0 to 6.
     */
    private String[] upperBody1Urls = {fullBody4Url6, exerciseUrl7, exerciseUrl11, absUrl4, upperBody1Url5, upperBody1Url6, upperBody1Url7};
    /**
     * Seven entries, positions 0 to 6, with upperBody2Url1 and upperBody2Url6 each repeated.
     */
    private String[] upperBody2Urls = {upperBody2Url1, upperBody2Url1, upperBody2Url3, upperBody2Url4, fullBody4Url4, upperBody2Url6, upperBody2Url6};
    /**
     * Six entries, positions 0 to 5.
     */
    private String[] lowerBody1Urls = {lowerBody1Url1, legUrl2, legUrl7, legUrl8, exerciseUrl10, lowerBody1Url6};
    /**
     * Seven entries, positions 0 to 6.
     */
    private String[] lowerBody2Urls = {assistUrl4, assistUrl5, assistUrl5, assistUrl9, lowerBody2Url5, assistUrl7, assistUrl7};
    /**
     * Five entries, positions 0 to 4.
     */
    private String[] lowerBody3Urls = {lowerBody3Url1, lowerBody3Url2, lowerBody3Url3, exerciseUrl2, lowerBody3Url4};
    /**
     * Twenty-six entries whose order must match the positions 0 to 25 in exerciseIndex. For
     * example, the name scissors maps to 19, and position 19 here is scissorsUrl.
     */
    private String[] challengeUrls = {punchesUrl, exerciseUrl1, absUrl11, reverseCrunchUrl, exerciseUrl6, wallPushUpsUrl, boxPushUpsUrl, absUrl4, exerciseUrl4, sideLungeUrl, birdDogUrl, fullBody4Url10, clappingCrunchUrl, assistUrl5, assistUrl5, exerciseUrl10, absUrl13, assistUrl7, assistUrl7, scissorsUrl, assistUrl4, exerciseUrl8, cobraStretchUrl, stretchUrl3, stretchUrl7, stretchUrl5};
    /**
     * Eleven entries, positions 0 to 10. Three links fill two consecutive slots each, and the
     * spine twist link fills the last two.
     */
    private String[] stretchBeforeSleepUrls = {kneelingLungeStretchUrl, kneelingLungeStretchUrl, calfStretchUrl, calfStretchUrl, tricepsStretchUrl, tricepsStretchUrl, stretchUrl3, cobraStretchUrl, stretchUrl5, spineLumbarTwistStretchUrl, spineLumbarTwistStretchUrl};
    /**
     * The full-body stretch arrays hold two, three, three and three entries. The abs stretch array
     * below holds two.
     */
    private String[] fullBody1StretchUrls = {stretchUrl3, stretchUrl4};
    private String[] fullBody2StretchUrls = {stretchUrl7, stretchUrl4, stretchUrl6};
    private String[] fullBody3StretchUrls = {stretchUrl1, stretchUrl3, stretchUrl6};
    private String[] fullBody4StretchUrls = {stretchUrl1, stretchUrl2, stretchUrl6};
    private String[] absStretchUrls = {cobraStretchUrl, stretchUrl7};


    /**
     * Private, so getInstance is the only way to build the object. The config is therefore read
     * only once for the life of the shared instance.
     */
    private ExerciseVideoUrls(Context context) {
        // Load exercise video URLs from the stored config, if present
        loadUrlsFromConfig(context);
    }

    /**
     * Returns the shared instance, building it on the first call with that call's context. Later
     * calls return the same object whatever context they pass, so a config stored after the first
     * call is not picked up.
     */
    public static ExerciseVideoUrls getInstance(Context context) {
        // The lock makes concurrent first calls build exactly one instance and read the config
        // once. Every read of instance also happens under it.
        synchronized (ExerciseVideoUrls.class) {
            if (instance == null) {
                instance = new ExerciseVideoUrls(context);
            }
            return instance;
        }
    }


    /**
     * Registers the default group arrays in urlGroups. If the stored config holds a url object, it
     * then overwrites any string fields whose keys appear and replaces every group with arrays
     * rebuilt from those fields. The rebuild also adds ten stretch groups and the before-sleep
     * group that the defaults lack. Must run before any getter is called, which the constructor
     * ensures.
     */
    private void loadUrlsFromConfig(final Context context) {

        //Set default URLs
        urlGroups.put("urls_warm_up", warmUpUrls);
        // Only thirteen groups are registered by default. The stretch groups for each workout and
        // the before-sleep group stay absent here, so their getters use the field arrays unless
        // the config branch below adds them.
        urlGroups.put("urls_stretch", stretchUrls);
        urlGroups.put("urls_full_body_1", fullBody1Urls);
        urlGroups.put("urls_full_body_2", fullBody2Urls);
        urlGroups.put("urls_full_body_3", fullBody3Urls);
        urlGroups.put("urls_full_body_4", fullBody4Urls);
        urlGroups.put("urls_abs_1", absUrls);
        urlGroups.put("urls_upper_body_1", upperBody1Urls);
        urlGroups.put("urls_upper_body_2", upperBody2Urls);
        urlGroups.put("urls_lower_body_1", lowerBody1Urls);
        urlGroups.put("urls_lower_body_2", lowerBody2Urls);
        urlGroups.put("urls_lower_body_3", lowerBody3Urls);
        urlGroups.put("urls_21_days_challenge", challengeUrls);

        // The stored config text comes from AdConfig. An empty result skips parsing, and the
        // defaults registered above stay in place.
        String content = AdConfig.getVideoUrls(context);
        // Of the calls inside this block, only the JSONObject constructor throws JSONException.
        // Malformed text is therefore rejected before any field is overwritten, and urlGroups
        // keeps its defaults.
        try {
            if (!content.equals("")) {
                JSONObject configObject = new JSONObject(content);
                if (configObject.has("url")) {
                    // optJSONObject yields null when the url value is not a JSON object, which the
                    // next check handles by leaving all defaults in place.
                    JSONObject videoObject = configObject.optJSONObject("url");
                    if (videoObject != null) {
                        // Each override follows the same pattern: a key that is absent leaves its
                        // field untouched, and a key that is present replaces the field with its
                        // string value. For example, setting url_1 replaces exerciseUrl1. After
                        // the rebuild below, that value appears at position 0 of full_body_1 and
                        // full_body_2 and at position 1 of the challenge group.
                        if (videoObject.has("url_1")) {
                            exerciseUrl1 = videoObject.optString("url_1", exerciseUrl1);
                        }

                        if (videoObject.has("url_2")) {
                            exerciseUrl2 = videoObject.optString("url_2", exerciseUrl2);
                        }

                        if (videoObject.has("url_3")) {
                            exerciseUrl3 = videoObject.optString("url_3", exerciseUrl3);
                        }

                        if (videoObject.has("url_4")) {
                            exerciseUrl4 = videoObject.optString("url_4", exerciseUrl4);
                        }

                        if (videoObject.has("url_5")) {
                            exerciseUrl5 = videoObject.optString("url_5", exerciseUrl5);
                        }

                        if (videoObject.has("url_6")) {
                            exerciseUrl6 = videoObject.optString("url_6", exerciseUrl6);
                        }

                        if (videoObject.has("url_7")) {
                            exerciseUrl7 = videoObject.optString("url_7", exerciseUrl7);
                        }

                        if (videoObject.has("url_8")) {
                            exerciseUrl8 = videoObject.optString("url_8", exerciseUrl8);
                        }

                        if (videoObject.has("url_9")) {
                            exerciseUrl9 = videoObject.optString("url_9", exerciseUrl9);
                        }

                        if (videoObject.has("url_10")) {
                            exerciseUrl10 = videoObject.optString("url_10", exerciseUrl10);
                        }

                        if (videoObject.has("url_11")) {
                            exerciseUrl11 = videoObject.optString("url_11", exerciseUrl11);
                        }

                        if (videoObject.has("url_12")) {
                            exerciseUrl12 = videoObject.optString("url_12", exerciseUrl12);
                        }
                        // The absUrl_n keys map one to one onto the absUrl fields with the same
                        // number.
                        if (videoObject.has("absUrl_2")) {
                            absUrl2 = videoObject.optString("absUrl_2", absUrl2);
                        }

                        if (videoObject.has("absUrl_3")) {
                            absUrl3 = videoObject.optString("absUrl_3", absUrl3);
                        }

                        if (videoObject.has("absUrl_4")) {
                            absUrl4 = videoObject.optString("absUrl_4", absUrl4);
                        }

                        if (videoObject.has("absUrl_5")) {
                            absUrl5 = videoObject.optString("absUrl_5", absUrl5);
                        }

                        if (videoObject.has("absUrl_6")) {
                            absUrl6 = videoObject.optString("absUrl_6", absUrl6);
                        }

                        if (videoObject.has("absUrl_7")) {
                            absUrl7 = videoObject.optString("absUrl_7", absUrl7);
                        }

                        if (videoObject.has("absUrl_8")) {
                            absUrl8 = videoObject.optString("absUrl_8", absUrl8);
                        }

                        if (videoObject.has("absUrl_9")) {
                            absUrl9 = videoObject.optString("absUrl_9", absUrl9);
                        }

                        if (videoObject.has("absUrl_10")) {
                            absUrl10 = videoObject.optString("absUrl_10", absUrl10);
                        }

                        if (videoObject.has("absUrl_11")) {
                            absUrl11 = videoObject.optString("absUrl_11", absUrl11);
                        }

                        if (videoObject.has("absUrl_12")) {
                            absUrl12 = videoObject.optString("absUrl_12", absUrl12);
                        }

                        if (videoObject.has("absUrl_13")) {
                            absUrl13 = videoObject.optString("absUrl_13", absUrl13);
                        }

                        // The assUrl_n keys, spelled this way in the config, set the assistUrl
                        // fields with the same number.
                        if (videoObject.has("assUrl_2")) {
                            assistUrl2 = videoObject.optString("assUrl_2", assistUrl2);
                        }

                        if (videoObject.has("assUrl_3")) {
                            assistUrl3 = videoObject.optString("assUrl_3", assistUrl3);
                        }

                        if (videoObject.has("assUrl_4")) {
                            assistUrl4 = videoObject.optString("assUrl_4", assistUrl4);
                        }

                        if (videoObject.has("assUrl_5")) {
                            assistUrl5 = videoObject.optString("assUrl_5", assistUrl5);
                        }

                        if (videoObject.has("assUrl_6")) {
                            assistUrl6 = videoObject.optString("assUrl_6", assistUrl6);
                        }

                        if (videoObject.has("assUrl_7")) {
                            assistUrl7 = videoObject.optString("assUrl_7", assistUrl7);
                        }


                        if (videoObject.has("assUrl_9")) {
                            assistUrl9 = videoObject.optString("assUrl_9", assistUrl9);
                        }

                        if (videoObject.has("assUrl_11")) {
                            assistUrl11 = videoObject.optString("assUrl_11", assistUrl11);
                        }

                        // The legUrl_n keys set the legUrl fields with the same number. legUrl_1
                        // also reaches the warm-up group at position 4.
                        if (videoObject.has("legUrl_1")) {
                            legUrl1 = videoObject.optString("legUrl_1", legUrl1);
                        }
                        if (videoObject.has("legUrl_2")) {
                            legUrl2 = videoObject.optString("legUrl_2", legUrl2);
                        }
                        if (videoObject.has("legUrl_3")) {
                            legUrl3 = videoObject.optString("legUrl_3", legUrl3);
                        }

                        if (videoObject.has("legUrl_4")) {
                            legUrl4 = videoObject.optString("legUrl_4", legUrl4);
                        }
                        if (videoObject.has("legUrl_5")) {
                            legUrl5 = videoObject.optString("legUrl_5", legUrl5);
                        }
                        if (videoObject.has("legUrl_6")) {
                            legUrl6 = videoObject.optString("legUrl_6", legUrl6);
                        }
                        if (videoObject.has("legUrl_7")) {
                            legUrl7 = videoObject.optString("legUrl_7", legUrl7);
                        }
                        if (videoObject.has("legUrl_8")) {
                            legUrl8 = videoObject.optString("legUrl_8", legUrl8);
                        }
                        if (videoObject.has("legUrl_9")) {
                            legUrl9 = videoObject.optString("legUrl_9", legUrl9);
                        }
                        if (videoObject.has("legUrl_10")) {
                            legUrl10 = videoObject.optString("legUrl_10", legUrl10);
                        }
                        if (videoObject.has("legUrl_11")) {
                            legUrl11= videoObject.optString("legUrl_11", legUrl11);

                        }
                        if (videoObject.has("legUrl_12")) {
                            legUrl12= videoObject.optString("legUrl_12", legUrl12);

                        }
                        if (videoObject.has("legUrl_13")) {
                            legUrl13= videoObject.optString("legUrl_13", legUrl13);

                        }


                        // The warm_up_n keys set warmUpUrl1 to warmUpUrl5. warm_up_5 also changes
                        // the second entry of the lower_body_1 and lower_body_3 stretch groups.
                        if (videoObject.has("warm_up_1")) {
                            warmUpUrl1 = videoObject.optString("warm_up_1", warmUpUrl1);
                        }
                        if (videoObject.has("warm_up_2")) {
                            warmUpUrl2 = videoObject.optString("warm_up_2", warmUpUrl2);
                        }   if (videoObject.has("warm_up_3")) {
                            warmUpUrl3 = videoObject.optString("warm_up_3", warmUpUrl3);
                        }   if (videoObject.has("warm_up_4")) {
                            warmUpUrl4 = videoObject.optString("warm_up_4", warmUpUrl4);
                        }   if (videoObject.has("warm_up_5")) {
                            warmUpUrl5 = videoObject.optString("warm_up_5", warmUpUrl5);
                        }


                        // The stretch_n keys set stretchUrl1 to stretchUrl9. These fields are
                        // shared by the stretch groups, the challenge group and the before-sleep
                        // group, so one key can change several groups.
                        if (videoObject.has("stretch_1")) {
                            stretchUrl1 = videoObject.optString("stretch_1", stretchUrl1);
                        }
                        if (videoObject.has("stretch_2")) {
                            stretchUrl2 = videoObject.optString("stretch_2", stretchUrl2);
                        }

                        if (videoObject.has("stretch_3")) {
                            stretchUrl3 = videoObject.optString("stretch_3", stretchUrl3);
                        }

                        if (videoObject.has("stretch_4")) {
                            stretchUrl4 = videoObject.optString("stretch_4", stretchUrl4);
                        }

                        if (videoObject.has("stretch_5")) {
                            stretchUrl5 = videoObject.optString("stretch_5", stretchUrl5);
                        }

                        if (videoObject.has("stretch_6")) {
                            stretchUrl6 = videoObject.optString("stretch_6", stretchUrl6);
                        }

                        if (videoObject.has("stretch_7")) {
                            stretchUrl7 = videoObject.optString("stretch_7", stretchUrl7);
                        }

                        if (videoObject.has("stretch_8")) {
                            stretchUrl8 = videoObject.optString("stretch_8", stretchUrl8);
                        }

                        if (videoObject.has("stretch_9")) {
                            stretchUrl9 = videoObject.optString("stretch_9", stretchUrl9);
                        }

                        // The full_body_3_n keys override the fullBody3Url fields with the same
                        // number.
                        if (videoObject.has("full_body_3_1")) {
                            fullBody3Url1 = videoObject.optString("full_body_3_1", fullBody3Url1);
                        }
                        if (videoObject.has("full_body_3_3")) {
                            fullBody3Url3 = videoObject.optString("full_body_3_3", fullBody3Url3);
                        }
                        if (videoObject.has("full_body_3_4")) {
                            fullBody3Url4 = videoObject.optString("full_body_3_4", fullBody3Url4);
                        }
                        if (videoObject.has("full_body_3_5")) {
                            fullBody3Url5 = videoObject.optString("full_body_3_5", fullBody3Url5);
                        }
                        if (videoObject.has("full_body_3_7")) {
                            fullBody3Url7 = videoObject.optString("full_body_3_7", fullBody3Url7);
                        }
                        if (videoObject.has("full_body_3_8")) {
                            fullBody3Url8 = videoObject.optString("full_body_3_8", fullBody3Url8);
                        }
                        if (videoObject.has("full_body_3_9")) {
                            fullBody3Url9 = videoObject.optString("full_body_3_9", fullBody3Url9);
                        }

                        // The full_body_4_n keys override the fullBody4Url fields with the same
                        // number.
                        if (videoObject.has("full_body_4_2")) {
                            fullBody4Url2 = videoObject.optString("full_body_4_2", fullBody4Url2);
                        }

                        if (videoObject.has("full_body_4_3")) {
                            fullBody4Url3 = videoObject.optString("full_body_4_3", fullBody4Url3);
                        }

                        if (videoObject.has("full_body_4_4")) {
                            fullBody4Url4 = videoObject.optString("full_body_4_4", fullBody4Url4);
                        }

                        if (videoObject.has("full_body_4_6")) {
                            fullBody4Url6 = videoObject.optString("full_body_4_6", fullBody4Url6);
                        }
                        if (videoObject.has("full_body_4_7")) {
                            fullBody4Url7 = videoObject.optString("full_body_4_7", fullBody4Url7);
                        }
                        if (videoObject.has("full_body_4_8")) {
                            fullBody4Url8 = videoObject.optString("full_body_4_8", fullBody4Url8);
                        }
                        if (videoObject.has("full_body_4_9")) {
                            fullBody4Url9 = videoObject.optString("full_body_4_9", fullBody4Url9);
                        }
                        if (videoObject.has("full_body_4_10")) {
                            fullBody4Url10 = videoObject.optString("full_body_4_10", fullBody4Url10);
                        }

                        // The abs_1_n keys override the abs1Url fields.
                        if (videoObject.has("abs_1_4")) {
                            abs1Url4 = videoObject.optString("abs_1_4", abs1Url4);
                        }
                        if (videoObject.has("abs_1_5")) {
                            abs1Url5 = videoObject.optString("abs_1_5", abs1Url5);
                        }
                        if (videoObject.has("abs_1_7")) {
                            abs1Url7 = videoObject.optString("abs_1_7", abs1Url7);
                        }

                        // The upper_body_n_m keys override the upperBody fields, which also feed
                        // position 4 of upper_body_1 onward and the repeated slots of
                        // upper_body_2.
                        if (videoObject.has("upper_body_1_5")) {
                            upperBody1Url5 = videoObject.optString("upper_body_1_5", upperBody1Url5);
                        }

                        if (videoObject.has("upper_body_1_6")) {
                            upperBody1Url6 = videoObject.optString("upper_body_1_6", upperBody1Url6);
                        }

                        if (videoObject.has("upper_body_1_7")) {
                            upperBody1Url7 = videoObject.optString("upper_body_1_7", upperBody1Url7);
                        }

                        if (videoObject.has("upper_body_2_1")) {
                            upperBody2Url1 = videoObject.optString("upper_body_2_1", upperBody2Url1);
                        }

                        if (videoObject.has("upper_body_2_3")) {
                            upperBody2Url3 = videoObject.optString("upper_body_2_3", upperBody2Url3);
                        }

                        if (videoObject.has("upper_body_2_4")) {
                            upperBody2Url4 = videoObject.optString("upper_body_2_4", upperBody2Url4);
                        }

                        if (videoObject.has("upper_body_2_6")) {
                            upperBody2Url6 = videoObject.optString("upper_body_2_6", upperBody2Url6);
                        }

                        if (videoObject.has("upper_body_2_7")) {
                            upperBody2Url6 = videoObject.optString("upper_body_2_7", upperBody2Url6);
                        }

                        // The lower_body keys override the lowerBody fields that feed positions in
                        // lower_body_1, lower_body_2 and lower_body_3.
                        if (videoObject.has("lower_body_1_1")) {
                            lowerBody1Url1 = videoObject.optString("lower_body_1_1", lowerBody1Url1);
                        }


                        if (videoObject.has("lower_body_1_6")) {
                            lowerBody1Url6 = videoObject.optString("lower_body_1_6", lowerBody1Url6);
                        }

                        if (videoObject.has("lower_body_2_5")) {
                            lowerBody2Url5 = videoObject.optString("lower_body_2_5", lowerBody2Url5);
                        }

                        if (videoObject.has("lower_body_3_1")) {
                            lowerBody3Url1 = videoObject.optString("lower_body_3_1", lowerBody3Url1);
                        }

                        if (videoObject.has("lower_body_3_1")) {
                            lowerBody3Url1 = videoObject.optString("lower_body_3_1", lowerBody3Url1);
                        }
                        if (videoObject.has("lower_body_3_1")) {
                            lowerBody3Url1 = videoObject.optString("lower_body_3_1", lowerBody3Url1);
                        }
                        if (videoObject.has("lower_body_3_1")) {
                            lowerBody3Url1 = videoObject.optString("lower_body_3_1", lowerBody3Url1);
                        }
                        if (videoObject.has("lower_body_3_1")) {
                            lowerBody3Url1 = videoObject.optString("lower_body_3_1", lowerBody3Url1);
                        }

                        // The url_ keys from here on set the named challenge and
                        // stretch-before-sleep fields.
                        if (videoObject.has("url_reverse_crunch")) {
                            reverseCrunchUrl = videoObject.optString("url_reverse_crunch", reverseCrunchUrl);
                        }

                        if (videoObject.has("url_punches")) {
                            punchesUrl = videoObject.optString("url_punches", reverseCrunchUrl);
                        }

                        if (videoObject.has("url_wall_push_ups")) {
                            wallPushUpsUrl = videoObject.optString("url_wall_push_ups", reverseCrunchUrl);
                        }

                        if (videoObject.has("url_box_push_ups")) {
                            boxPushUpsUrl = videoObject.optString("url_box_push_ups", reverseCrunchUrl);
                        }

                        if (videoObject.has("url_bird_dog")) {
                            birdDogUrl = videoObject.optString("url_bird_dog", reverseCrunchUrl);
                        }

                        if (videoObject.has("url_clapping_crunch")) {
                            clappingCrunchUrl = videoObject.optString("url_clapping_crunch", reverseCrunchUrl);
                        }

                        if (videoObject.has("url_cobra_stretch")) {
                            cobraStretchUrl = videoObject.optString("url_cobra_stretch", reverseCrunchUrl);
                        }

                        if (videoObject.has("url_scissors")) {
                            scissorsUrl = videoObject.optString("url_scissors", reverseCrunchUrl);
                        }

                        if (videoObject.has("url_side_lunge")) {
                            sideLungeUrl = videoObject.optString("url_side_lunge", reverseCrunchUrl);
                        }

                        // The four before-sleep stretch fields each fill more than one slot of the
                        // before-sleep group, so one key changes two entries.
                        if (videoObject.has("url_kneeling_lunge_stretch")) {
                            kneelingLungeStretchUrl = videoObject.optString("url_kneeling_lunge_stretch", kneelingLungeStretchUrl);
                        }

                        if (videoObject.has("url_calf_stretch")) {
                            calfStretchUrl = videoObject.optString("url_calf_stretch", calfStretchUrl);
                        }

                        if (videoObject.has("url_triceps_stretch")) {
                            tricepsStretchUrl = videoObject.optString("url_triceps_stretch", tricepsStretchUrl);
                        }

                        if (videoObject.has("url_spine_lumbar_twist_stretch")) {
                            spineLumbarTwistStretchUrl = videoObject.optString("url_spine_lumbar_twist_stretch", spineLumbarTwistStretchUrl);
                        }


                        // The groups have to be rebuilt because the field-initialized arrays still
                        // hold the old strings. Each new array keeps the same order and length as
                        // its default, so valid positions for every getter stay the same.
                        urlGroups.put("urls_warm_up", new String[]{warmUpUrl1, warmUpUrl2, warmUpUrl3, warmUpUrl4,legUrl1,warmUpUrl5});

                        urlGroups.put("urls_stretch", new String[]{stretchUrl1, stretchUrl2, stretchUrl3, stretchUrl4, stretchUrl5, stretchUrl6, stretchUrl7, stretchUrl8, stretchUrl9});
                        urlGroups.put("urls_full_body_1", new String[]{exerciseUrl1, exerciseUrl2, exerciseUrl3, exerciseUrl4, exerciseUrl5, exerciseUrl6, exerciseUrl7, exerciseUrl8, exerciseUrl9, exerciseUrl10, exerciseUrl11, exerciseUrl12, exerciseUrl12});
                        urlGroups.put("urls_full_body_2", new String[]{exerciseUrl1, exerciseUrl3, absUrl13, assistUrl3});

                        urlGroups.put("urls_full_body_3", new String[]{fullBody3Url1, exerciseUrl7, fullBody3Url3, fullBody3Url4, fullBody3Url5, fullBody3Url6, fullBody3Url7, fullBody3Url8, fullBody3Url9, absUrl11});


                        urlGroups.put("urls_full_body_4", new String[]{absUrl6, fullBody4Url2, fullBody4Url3, fullBody4Url4, absUrl13, fullBody4Url6, fullBody4Url7, fullBody4Url8, fullBody4Url9, fullBody4Url10});
                        urlGroups.put("urls_abs_1", new String[]{absUrl11, absUrl5, exerciseUrl8, exerciseUrl12, exerciseUrl12, lowerBody2Url5, fullBody4Url4});
                        urlGroups.put("urls_upper_body_1", new String[]{fullBody4Url6, exerciseUrl7, exerciseUrl11, absUrl4, upperBody1Url5, upperBody1Url6, upperBody1Url7});
                        urlGroups.put("urls_upper_body_2", new String[]{upperBody2Url1, upperBody2Url1, upperBody2Url3, upperBody2Url4, fullBody4Url4, upperBody2Url6, upperBody2Url6});
                        urlGroups.put("urls_lower_body_1", new String[]{lowerBody1Url1, legUrl2, legUrl7, legUrl8, exerciseUrl10, lowerBody1Url6});
                        urlGroups.put("urls_lower_body_2", new String[]{assistUrl4, assistUrl5, assistUrl5, assistUrl9, lowerBody2Url5, assistUrl7, assistUrl7});
                        urlGroups.put("urls_lower_body_3", new String[]{lowerBody3Url1, lowerBody3Url2, lowerBody3Url3, exerciseUrl2, lowerBody3Url4});


                        // These ten stretch groups and the before-sleep group below are registered
                        // only on this path. Without a url object in the config, their getters
                        // fall back to the field arrays.
                        urlGroups.put("urls_full_body_1_stretch", new String[]{stretchUrl3, stretchUrl4});
                        urlGroups.put("urls_full_body_2_stretch", new String[]{stretchUrl7, stretchUrl4, stretchUrl6});
                        urlGroups.put("urls_full_body_3_stretch", new String[]{stretchUrl1, stretchUrl3, stretchUrl6});
                        urlGroups.put("urls_full_body_4_stretch", new String[]{stretchUrl1, stretchUrl2, stretchUrl6});
                        urlGroups.put("urls_abs_1_stretch", new String[]{cobraStretchUrl, stretchUrl7});
                        urlGroups.put("urls_upper_body_1_stretch", new String[]{stretchUrl1, stretchUrl5});
                        urlGroups.put("urls_upper_body_2_stretch", new String[]{stretchUrl1, stretchUrl2});
                        urlGroups.put("urls_lower_body_1_stretch", new String[]{stretchUrl9, warmUpUrl5});
                        urlGroups.put("urls_lower_body_2_stretch", new String[]{stretchUrl8, stretchUrl4});
                        urlGroups.put("urls_lower_body_3_stretch", new String[]{stretchUrl8, warmUpUrl5});
                        // Positions here must stay aligned with exerciseIndex, because
                        // getChallengeUrl indexes this array with the number stored for an
                        // exercise name.
                        urlGroups.put("urls_21_days_challenge", new String[]{punchesUrl, exerciseUrl1, absUrl11, reverseCrunchUrl, exerciseUrl6, wallPushUpsUrl, boxPushUpsUrl, absUrl4, exerciseUrl4, sideLungeUrl, birdDogUrl, fullBody4Url10, clappingCrunchUrl, assistUrl5, assistUrl5, exerciseUrl10, absUrl13, assistUrl7, assistUrl7, scissorsUrl, assistUrl4, exerciseUrl8, cobraStretchUrl, stretchUrl3, stretchUrl7, stretchUrl5});
                        urlGroups.put("urls_stretch_before_sleep", new String[]{kneelingLungeStretchUrl, kneelingLungeStretchUrl, calfStretchUrl, calfStretchUrl, tricepsStretchUrl, tricepsStretchUrl, stretchUrl3, cobraStretchUrl, stretchUrl5, spineLumbarTwistStretchUrl, spineLumbarTwistStretchUrl});

                    }
                }
            }
        } catch (JSONException e) {
            // The error is only printed. Any groups already registered stay, so the getters keep
            // working with the defaults.
            e.printStackTrace();
        }
    }

    /**
     * Resolves the link through ExerciseUrlSelector, not through urlGroups. It first tries the
     * YouTube app, then any app that handles the URI. If neither works, the failure is only logged
     * and nothing is shown. A null context returns without doing anything.
     */
    public void openYoutubeVideo(Context context, int exerciseId, int type) {
        // Without a context there is nothing to start an activity from, so the call is silently
        // dropped.
        if (context == null) {
            return;
        }

        // The exerciseId and type are handed to the selector, which decides the link, so the
        // string fields of this class play no part here.
        ExerciseUrlSelector videoLinkProvider = new ExerciseUrlSelector(exerciseId);
        String url = videoLinkProvider.select(context, type);
        Intent webIntent = new Intent(Intent.ACTION_VIEW);

        try {
            // Limiting the intent to the YouTube app package makes startActivity throw when that
            // app is missing, which sends control to the catch block.
            webIntent.setPackage("com.google.android.youtube");
            webIntent.setData(Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK lets the call work from a context that is not an Activity,
            // where Android rejects a launch without it.
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        } catch (Exception e) {
            try {
                // A fresh intent without a package lets the system pick any app that can view the
                // link.
                webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse(url));
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(webIntent);
                // The first failure is printed only after the fallback launch succeeds. If the
                // fallback also fails, only the second exception is printed.
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Opens the video link stored on the guide-tips exercise record for exerciseId. It uses the
     * same two tries as openYoutubeVideo: the YouTube app first, then any viewer, with failures
     * only printed. A null context returns at once.
     */
    public void openGuideTipVideo(Context context, int exerciseId) {
        if (context == null) {
            return;
        }

        String url = "";
        // The id is looked up in the exercise map held by the ExercisesUtils instance. When no
        // record exists for that id, url keeps its initial value and the launch is still
        // attempted.
        ExerciseVo exerciseVo = ExercisesUtils.getInstance(context).exerciseMap.get(exerciseId);
        if (exerciseVo != null) {
            url = exerciseVo.videoUrl;
        }

        // From here on the launch sequence is the same as openYoutubeVideo's, with the
        // package-restricted try first and the open fallback second.
        Intent webIntent = new Intent(Intent.ACTION_VIEW);

        try {
            webIntent.setPackage("com.google.android.youtube");
            webIntent.setData(Uri.parse(url));
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        } catch (Exception e) {
            try {
                webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse(url));
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(webIntent);
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Every group getter follows this pattern: it prefers the array registered in urlGroups and
     * falls back to the field array when the key is missing or maps to null. Here index must be 0
     * to 12. Index 12 returns the same link as index 11, and any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getFullBody1Url(int index) {
        if (urlGroups.containsKey("urls_full_body_1")) {
            if (urlGroups.get("urls_full_body_1") != null) {
                return urlGroups.get("urls_full_body_1")[index];
            } else {
                return fullBody1Urls[index];
            }
        } else {
            return fullBody1Urls[index];
        }
    }

    /**
     * Valid positions are 0 to 4. Position 3 returns exerciseUrl2 rather than a lowerBody3 field.
     */
    public String getLowerBody3Url(int index) {
        if (urlGroups.containsKey("urls_lower_body_3")) {
            if (urlGroups.get("urls_lower_body_3") != null) {
                return urlGroups.get("urls_lower_body_3")[index];
            } else {
                return lowerBody3Urls[index];
            }
        } else {
            return lowerBody3Urls[index];
        }
    }

    /**
     * Valid positions are 0 to 6. Positions 1 and 2 give the same link, and so do 5 and 6.
     */
    public String getLowerBody2Url(int index) {
        if (urlGroups.containsKey("urls_lower_body_2")) {
            if (urlGroups.get("urls_lower_body_2") != null) {
                return urlGroups.get("urls_lower_body_2")[index];
            } else {
                return lowerBody2Urls[index];
            }
        } else {
            return lowerBody2Urls[index];
        }
    }

    /**
     * Valid positions are 0 to 5.
     */
    public String getLowerBody1Url(int index) {
        if (urlGroups.containsKey("urls_lower_body_1")) {
            if (urlGroups.get("urls_lower_body_1") != null) {
                return urlGroups.get("urls_lower_body_1")[index];
            } else {
                return lowerBody1Urls[index];
            }
        } else {
            return lowerBody1Urls[index];
        }
    }

    /**
     * Valid positions are 0 to 6. Position 4 returns fullBody4Url4.
     */
    public String getUpperBody2Url(int index) {
        if (urlGroups.containsKey("urls_upper_body_2")) {
            if (urlGroups.get("urls_upper_body_2") != null) {
                return urlGroups.get("urls_upper_body_2")[index];
            } else {
                return upperBody2Urls[index];
            }
        } else {
            return upperBody2Urls[index];
        }
    }

    /**
     * Valid positions are 0 to 6.
     */
    public String getUpperBody1Url(int index) {
        if (urlGroups.containsKey("urls_upper_body_1")) {
            if (urlGroups.get("urls_upper_body_1") != null) {
                return urlGroups.get("urls_upper_body_1")[index];
            } else {
                return upperBody1Urls[index];
            }
        } else {
            return upperBody1Urls[index];
        }
    }

    /**
     * Reads the group registered as urls_abs_1. Valid positions are 0 to 6.
     */
    public String getAbsUrl(int index) {
        if (urlGroups.containsKey("urls_abs_1")) {
            if (urlGroups.get("urls_abs_1") != null) {
                return urlGroups.get("urls_abs_1")[index];
            } else {
                return absUrls[index];
            }
        } else {
            return absUrls[index];
        }
    }

    /**
     * Valid positions are 0 to 9.
     */
    public String getFullBody4Url(int index) {
        if (urlGroups.containsKey("urls_full_body_4")) {
            if (urlGroups.get("urls_full_body_4") != null) {
                return urlGroups.get("urls_full_body_4")[index];
            } else {
                return fullBody4Urls[index];
            }
        } else {
            return fullBody4Urls[index];
        }
    }

    /**
     * Valid positions are 0 to 9.
     */
    public String getFullBody3Url(int index) {
        if (urlGroups.containsKey("urls_full_body_3")) {
            if (urlGroups.get("urls_full_body_3") != null) {
                return urlGroups.get("urls_full_body_3")[index];
            } else {
                return fullBody3Urls[index];
            }
        } else {
            return fullBody3Urls[index];
        }
    }

    /**
     * Valid positions are 0 to 3.
     */
    public String getFullBody2Url(int index) {
        if (urlGroups.containsKey("urls_full_body_2")) {
            if (urlGroups.get("urls_full_body_2") != null) {
                return urlGroups.get("urls_full_body_2")[index];
            } else {
                return fullBody2Urls[index];
            }
        } else {
            return fullBody2Urls[index];
        }
    }

    /**
     * Valid positions are 0 to 5. Position 4 returns legUrl1.
     */
    public String getWarmUpUrl(int index) {
        if (urlGroups.containsKey("urls_warm_up")) {
            if (urlGroups.get("urls_warm_up") != null) {
                return urlGroups.get("urls_warm_up")[index];
            } else {
                return warmUpUrls[index];
            }
        } else {
            return warmUpUrls[index];
        }
    }

    /**
     * This key is registered only when the config held a url object. Otherwise the field array is
     * returned. Valid positions are 0 and 1.
     */
    public String getFullBody1StretchUrl(int index) {
        if (urlGroups.containsKey("urls_full_body_1_stretch")) {
            if (urlGroups.get("urls_full_body_1_stretch") != null) {
                return urlGroups.get("urls_full_body_1_stretch")[index];
            } else {
                return fullBody1StretchUrls[index];
            }
        } else {
            return fullBody1StretchUrls[index];
        }
    }

    /**
     * Valid positions are 0 and 1. Position 1 returns warmUpUrl5.
     */
    public String getLowerBody3StretchUrl(int index) {
        if (urlGroups.containsKey("urls_lower_body_3_stretch")) {
            if (urlGroups.get("urls_lower_body_3_stretch") != null) {
                return urlGroups.get("urls_lower_body_3_stretch")[index];
            } else {
                return lowerBody3StretchUrls[index];
            }
        } else {
            return lowerBody3StretchUrls[index];
        }
    }

    /**
     * Valid positions are 0 and 1.
     */
    public String getLowerBody2StretchUrl(int index) {
        if (urlGroups.containsKey("urls_lower_body_2_stretch")) {
            if (urlGroups.get("urls_lower_body_2_stretch") != null) {
                return urlGroups.get("urls_lower_body_2_stretch")[index];
            } else {
                return lowerBody2StretchUrls[index];
            }
        } else {
            return lowerBody2StretchUrls[index];
        }
    }

    /**
     * Valid positions are 0 and 1.
     */
    public String getLowerBody1StretchUrl(int index) {
        if (urlGroups.containsKey("urls_lower_body_1_stretch")) {
            if (urlGroups.get("urls_lower_body_1_stretch") != null) {
                return urlGroups.get("urls_lower_body_1_stretch")[index];
            } else {
                return lowerBody1StretchUrls[index];
            }
        } else {
            return lowerBody1StretchUrls[index];
        }
    }

    /**
     * Valid positions are 0 and 1.
     */
    public String getUpperBody2StretchUrl(int index) {
        if (urlGroups.containsKey("urls_upper_body_2_stretch")) {
            if (urlGroups.get("urls_upper_body_2_stretch") != null) {
                return urlGroups.get("urls_upper_body_2_stretch")[index];
            } else {
                return upperBody2StretchUrls[index];
            }
        } else {
            return upperBody2StretchUrls[index];
        }
    }

    /**
     * Valid positions are 0 and 1.
     */
    public String getUpperBody1StretchUrl(int index) {
        if (urlGroups.containsKey("urls_upper_body_1_stretch")) {
            if (urlGroups.get("urls_upper_body_1_stretch") != null) {
                return urlGroups.get("urls_upper_body_1_stretch")[index];
            } else {
                return upperBody1StretchUrls[index];
            }
        } else {
            return upperBody1StretchUrls[index];
        }
    }

    /**
     * Valid positions are 0 and 1. Position 0 returns cobraStretchUrl.
     */
    public String getAbsStretchUrl(int index) {
        if (urlGroups.containsKey("urls_abs_1_stretch")) {
            if (urlGroups.get("urls_abs_1_stretch") != null) {
                return urlGroups.get("urls_abs_1_stretch")[index];
            } else {
                return absStretchUrls[index];
            }
        } else {
            return absStretchUrls[index];
        }
    }

    /**
     * Valid positions are 0 to 2.
     */
    public String getFullBody4StretchUrl(int index) {
        if (urlGroups.containsKey("urls_full_body_4_stretch")) {
            if (urlGroups.get("urls_full_body_4_stretch") != null) {
                return urlGroups.get("urls_full_body_4_stretch")[index];
            } else {
                return fullBody4StretchUrls[index];
            }
        } else {
            return fullBody4StretchUrls[index];
        }
    }

    /**
     * Valid positions are 0 to 2.
     */
    public String getFullBody3StretchUrl(int index) {
        if (urlGroups.containsKey("urls_full_body_3_stretch")) {
            if (urlGroups.get("urls_full_body_3_stretch") != null) {
                return urlGroups.get("urls_full_body_3_stretch")[index];
            } else {
                return fullBody3StretchUrls[index];
            }
        } else {
            return fullBody3StretchUrls[index];
        }
    }

    /**
     * Valid positions are 0 to 2.
     */
    public String getFullBody2StretchUrl(int index) {
        if (urlGroups.containsKey("urls_full_body_2_stretch")) {
            if (urlGroups.get("urls_full_body_2_stretch") != null) {
                return urlGroups.get("urls_full_body_2_stretch")[index];
            } else {
                return fullBody2StretchUrls[index];
            }
        } else {
            return fullBody2StretchUrls[index];
        }
    }

    /**
     * Looks up the exercise name's position in exerciseIndex, then reads that position from the
     * challenge group. For example, plank maps to 21, which returns exerciseUrl8.
     */
    public String getChallengeUrl(String exerciseName) {
        // The name must be a key of exerciseIndex. A missing name returns a null Integer, and
        // unboxing it into an int throws NullPointerException.
        int index = exerciseIndex.get(exerciseName);
        if (urlGroups.containsKey("urls_21_days_challenge")) {
            if (urlGroups.get("urls_21_days_challenge") != null) {
                return urlGroups.get("urls_21_days_challenge")[index];
            } else {
                return challengeUrls[index];
            }
        } else {
            return challengeUrls[index];
        }
    }

    /**
     * Valid positions are 0 to 10. Positions 0 and 1 give the same link, as do 2 and 3, 4 and 5,
     * and 9 and 10.
     */
    public String getStretchBeforeSleepUrl(int index) {
        if (urlGroups.containsKey("urls_stretch_before_sleep")) {
            if (urlGroups.get("urls_stretch_before_sleep") != null) {
                return urlGroups.get("urls_stretch_before_sleep")[index];
            } else {
                return stretchBeforeSleepUrls[index];
            }
        } else {
            return stretchBeforeSleepUrls[index];
        }
    }

    static {
        // Positions 0 to 25 line up one to one with the 26 entries of the challenge group. Adding
        // or reordering a name here needs the same change in both challenge arrays. For example,
        // donkey_kick_l at 13 and donkey_kick_r at 14 both resolve to assistUrl5.
        exerciseIndex.put("punches", 0);
        exerciseIndex.put("jumping_jacks", 1);
        exerciseIndex.put("mountain_climber", 2);
        exerciseIndex.put("reverse_crunch", 3);
        exerciseIndex.put("squat", 4);
        exerciseIndex.put("wall_push_ups", 5);
        exerciseIndex.put("box_push_ups", 6);
        exerciseIndex.put("russian_twist", 7);
        exerciseIndex.put("abd_crunch", 8);
        exerciseIndex.put("side_lunges", 9);
        exerciseIndex.put("bird_dog", 10);
        exerciseIndex.put("superman", 11);
        exerciseIndex.put("clapping_crunch", 12);
        exerciseIndex.put("donkey_kick_l", 13);
        exerciseIndex.put("donkey_kick_r", 14);
        exerciseIndex.put("alternating_forward_lunge", 15);
        exerciseIndex.put("bicycle_crunch", 16);
        exerciseIndex.put("fire_hydrant_l", 17);
        exerciseIndex.put("fire_hydrant_r", 18);
        exerciseIndex.put("scissors", 19);
        exerciseIndex.put("butt_bridge", 20);
        exerciseIndex.put("plank", 21);
        exerciseIndex.put("cobra_stretch", 22);
        exerciseIndex.put("cat_cow", 23);
        exerciseIndex.put("torso_stretch", 24);
        exerciseIndex.put("childs_pose", 25);
    }
}
