/*
 * Mutable holder that pairs a game option label with an int image value, set by the constructor
 * and changeable through setters.
 */
package com.drarerio.kidsapp.model;

public class GridViewMainModel {
    private  String game_option;
    private int option_image;




    /**
     * Both fields are stored as given, with no null or range check.
     */
    public GridViewMainModel(String game_option, int option_image) {
        this.game_option = game_option;
        this.option_image = option_image;
    }

    public String getGame_option() {
        return game_option;
    }

    public void setGame_option(String game_option) {
        this.game_option = game_option;
    }

    public int getOption_image() {
        return option_image;
    }

    public void setOption_image(int option_image) {
        this.option_image = option_image;
    }
}
