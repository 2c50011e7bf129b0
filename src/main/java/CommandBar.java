import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * The soft-key labels: the left command at the bottom left, the right one at the bottom right.
 */
public class CommandBar {
    private Command left;
    private Command right;

    public void setCommands(Command left, Command right) {
        this.left = left;
        this.right = right;
    }

    public void paint(Graphics g) {
        int w = BaseCanvas.screenWidth;
        int h = BaseCanvas.screenHeight;
        g.setColor(0);
        g.fillRect(0, h - BaseCanvas.lineHeight, w, BaseCanvas.lineHeight);
        g.setColor(0xFFFFFF);
        g.setFont(BaseCanvas.font);
        g.drawString(this.left.getLabel(), 2, h, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString(this.right.getLabel(), w - 2, h, Graphics.BOTTOM | Graphics.RIGHT);
    }
}
