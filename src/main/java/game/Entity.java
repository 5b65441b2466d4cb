/*
 * Base game object holding a position and a kind code; its update and draw do nothing.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class Entity{
    public int posX = 0;
    public int posY = 0;
    public int kind = 0;

    public Entity(){
    }

    public void update(){
    }

    public void draw(Graphics g){
    }
}
