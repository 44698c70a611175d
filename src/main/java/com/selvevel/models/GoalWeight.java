/*
 * Mutable goal: direction is 1 for a target above the start, otherwise -1.
 */
package com.selvevel.models;

import java.util.Date;

public class GoalWeight {
    public float targetWeight;
    public float startWeight;
    public int direction;
    public Date dateCreated;
    public Date dateAchieved;
}
