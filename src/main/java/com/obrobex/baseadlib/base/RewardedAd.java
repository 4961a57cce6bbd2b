/*
 * A rewarded variant of the base ad contract that adds no members.
 */
package com.obrobex.baseadlib.base;

public abstract class RewardedAd extends BaseAd {
}
