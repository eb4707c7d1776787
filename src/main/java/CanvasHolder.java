/**
 * Holds one public reference to an EnemyAi, given at construction.
 */
public class CanvasHolder {
    public EnemyAi game;

    public CanvasHolder(EnemyAi game) {
        this.game = game;
    }
}
