/*
 * Names the separately animated parts of a buddy model, one per pose value family.
 */
package me.fenrenex.best_buddys.client.render;

public enum BuddyPartGroup {
    BODY,
    HEAD,
    LEFT_ARM,
    RIGHT_ARM,
    LEFT_LEG,
    RIGHT_LEG,
    LEFT_FRONT_LEG,
    RIGHT_FRONT_LEG,
    LEFT_BACK_LEG,
    RIGHT_BACK_LEG,
    LEFT_WING,
    RIGHT_WING,
    TAIL,
    CRYSTAL,
    VINE,
    ACCESSORY,
    ITEM
}
