/**
 * The stage manager that Mystia2.init() builds; the game's stages are not part of this code yet.
 */
public class Stage {
    public Stage() {
    }
}
