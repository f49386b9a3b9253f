/*
 * Holds one muscle's id, name, body segment, two location ids and working level. The static
 * predicates classify a pair of location ids by comparing them with the ids in
 * GlobalVariables.UBICATION_MUSCLE. That field must be assigned before any predicate runs, or they
 * throw NullPointerException. The "both" front id satisfies both the front and the back checks, so
 * one muscle can be reported as front and back at the same level.
 */
package com.jalvatix.suiff.object;

import java.util.List;

public class Muscle {
    public int id_body_segment;

    public String name;
    public int id;
    public int id_ubication_overhead;
    public int id_ubication_front;

    public int working_level;


    public Muscle(int id, String name, int id_body_segment, int id_ubication_overhead, int id_ubication_front, int working_level) {
        this.name = name;
        this.id = id;
        this.id_body_segment = id_body_segment;
        this.id_ubication_overhead = id_ubication_overhead;
        this.id_ubication_front = id_ubication_front;
        this.working_level = working_level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_body_segment() {
        return id_body_segment;
    }

    public void setId_body_segment(int id_body_segment) {
        this.id_body_segment = id_body_segment;
    }

    public int getId_ubication_overhead() {
        return id_ubication_overhead;
    }

    public void setId_ubication_overhead(int id_ubication_overhead) {
        this.id_ubication_overhead = id_ubication_overhead;
    }

    public int getId_ubication_front() {
        return id_ubication_front;
    }

    public void setId_ubication_front(int id_ubication_front) {
        this.id_ubication_front = id_ubication_front;
    }

    public int getWorking_level() {
        return working_level;
    }

    public void setWorking_level(int working_level) {
        this.working_level = working_level;
    }

    /**
     * With UbicationMuscle(1,2,3,4,5): (1,3) is upper front, and (1,5) is both upper front and
     * upper back. (2,3) is false here and true for isLowerFront.
     */
    public static boolean isUpperFront(int id_ubication_overhead, int id_ubication_front){
        return (id_ubication_overhead==GlobalVariables.UBICATION_MUSCLE.getId_over_head_upper() && (
                                        id_ubication_front==GlobalVariables.UBICATION_MUSCLE.getId_front_front() ||
                                        id_ubication_front==GlobalVariables.UBICATION_MUSCLE.getId_front_both())
                );
    }

    /**
     * Same as isUpperFront, with the back id in place of the front id. The both id still matches.
     */
    public static boolean isUpperBack(int id_ubication_overhead, int id_ubication_front){
        return (id_ubication_overhead==GlobalVariables.UBICATION_MUSCLE.getId_over_head_upper() && (
                                        id_ubication_front==GlobalVariables.UBICATION_MUSCLE.getId_front_back() ||
                                        id_ubication_front==GlobalVariables.UBICATION_MUSCLE.getId_front_both())
                );
    }

    /**
     * Lower-level counterpart of isUpperFront: the overhead id must equal the lower id.
     */
    public static boolean isLowerFront(int id_ubication_overhead, int id_ubication_front){
        return (id_ubication_overhead==GlobalVariables.UBICATION_MUSCLE.getId_over_head_lower() && (
                                        id_ubication_front==GlobalVariables.UBICATION_MUSCLE.getId_front_front() ||
                                        id_ubication_front==GlobalVariables.UBICATION_MUSCLE.getId_front_both())
                );
    }

    /**
     * True for a lower overhead id combined with either the back id or the both id.
     */
    public static boolean isLowerBack(int id_ubication_overhead, int id_ubication_front){
        return (id_ubication_overhead==GlobalVariables.UBICATION_MUSCLE.getId_over_head_lower() && (
                                        id_ubication_front==GlobalVariables.UBICATION_MUSCLE.getId_front_back() ||
                                        id_ubication_front==GlobalVariables.UBICATION_MUSCLE.getId_front_both())
                );
    }


    /**
     * Names come out in list order. An empty list gives an empty array.
     */
    public static String[] getNameMuscles(List<Muscle> list) {
        String[] strings = new String[list.size()];
        int i = 0;
        for (Muscle m : list) {
            strings[i] = m.getName();
            i++;
        }
        return strings;
    }

}
