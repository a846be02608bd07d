/*
 * Unit tests of single engine entities, built directly without starting the game. Each test gets a
 * new Engine and an 800 by 1280 screen from screen(), and builds sprites or panels from textures
 * made by texture(). It then checks one behaviour: what a button shows, the modify pass, scaling,
 * animation events, text sizing, or what drawing uploads. The drawing tests send GL calls to
 * StandInGL. The dialog test first registers a nine-patch bitmap in BitmapHolder under the name
 * the dialog then loads.
 */
package com.evnolio.test.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evnolio.test.anime.AnimeListener;
import com.evnolio.test.engine.Engine;
import com.evnolio.test.engine.Font;
import com.evnolio.test.entity.widgets.DoubleTextSprite;
import com.evnolio.test.textures.BitmapHolder;
import com.evnolio.test.textures.Texture;
import com.lannevel.dgttpnw.jirtoeyum.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import gpu.StandInGL;

/**
 * The entities the scenes are built of: buttons, sizes, the modify pass, animations, text and the
 * message dialog's layout.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EntityTest {

    @Before
    public void screen() {
        // Runs before each test, so every test sees a new Engine and a screen the same size as
        // that Engine.
        new Engine(800, 1280);
        Engine.acceptScreen(800, 1280);
    }

    /**
     * Only width and height are set; every other Texture field keeps what the constructor gives
     * it.
     */
    private static Texture texture(float width, float height) {
        Texture texture = new Texture();
        texture.width = width;
        texture.height = height;
        return texture;
    }

    @Test
    public void newTexturesOfAnIdleButtonShowItsNewUpImage() {
        Texture up = texture(10, 10), press = texture(10, 10), up2 = texture(10, 10), press2 = texture(10, 10);
        ButtonImageSprite button = new ButtonImageSprite(0, 0, up, press);
        // The button is not pressed, so after the swap its current texture is the new up image,
        // not the new press image.
        button.updateTextures(up2, press2);
        assertSame(up2, button.getTexture());
        Texture background = texture(20, 20);
        ButtonImageBgSprite iconButton = new ButtonImageBgSprite(0, 0, background, up, press);
        // In the background variant the button's own texture stays the background, and the up
        // image is drawn by its first child sprite.
        iconButton.updateUpTexture(up2);
        assertSame(background, iconButton.getTexture());
        assertSame(up2, ((Sprite) iconButton.getChild(0)).getTexture());
    }

    @Test
    public void aChildThatLeavesDuringTheModifyPassLeavesNoSiblingOut() {
        List<String> modified = new ArrayList<>();
        Panel parent = new Panel(0, 0);
        for (String name : new String[]{"leaves", "b", "c"}) {
            parent.addChild(new Panel(0, 0) {
                @Override
                public void onModify(long delta) {
                    modified.add(name);
                    // The first child destroys itself while the parent is still walking its
                    // children, so the test checks that b and c are still reached.
                    if (name.equals("leaves")) destroy();
                }
            });
        }
        // The pass is run by calling the parent's onModify directly, with a delta of 16.
        parent.setModifabled(true);
        parent.onModify(16);
        // Compared as a set, so the order children are visited in does not matter; the count then
        // drops from 3 to 2.
        assertEquals(Set.of("leaves", "b", "c"), new HashSet<>(modified));
        assertEquals(2, parent.getChildCount());
    }

    @Test
    public void aScaleBackFromZeroRestoresTheSize() {
        Panel panel = new Panel(0, 0, 40, 20);
        panel.setScale(0);
        assertEquals(0, panel.getWidth(), 0);
        // The new scale is applied to the original 40 by 20 size, not to the zero size: 40 * 1.5 =
        // 60 and 20 * 1.5 = 30.
        panel.setScale(1.5f);
        assertEquals(60, panel.getWidth(), 0);
        assertEquals(30, panel.getHeight(), 0);
    }

    @Test
    public void anAnimatedSpriteReportsItsStartAndThenOnlyTheFinishOfThatRun() {
        List<String> events = new ArrayList<>();
        // Two frames of 100 each, with one texture per frame.
        AnimatedSprite sprite = new AnimatedSprite(0, 0, new long[]{100, 100}, new Texture[]{texture(10, 10), texture(10, 10)});
        sprite.setAnimeListener(new AnimeListener() {
            @Override
            public void onAnimeStart() {
                events.add("start");
            }

            @Override
            public void onAnimeFinish() {
                events.add("finish");
            }
        });
        // Stopping right after starting must give exactly one start and one finish, in that order.
        sprite.start();
        sprite.stop();
        assertEquals(List.of("start", "finish"), events);
    }

    @Test
    public void theOptimalTextSizeIsMeasuredInTheSpritesOwnFont() {
        // The font is read from the application's assets, which is why Host.application() is used
        // here.
        Font font = new Font(Host.application(), "fonts/MyriadPro-BoldCond.otf");
        TextSprite text = new TextSprite(font, "WWWWWWWWWW", 20, Color.WHITE, 0, 0);
        text.setOptimalTextSize(300, 10, 200);
        // Ten wide characters measured in this sprite's font must land within 15 of the 300 passed
        // first to setOptimalTextSize.
        assertEquals(300, text.getCharsWidth(10), 15);
    }

    @Test
    public void bothCopiesOfADoubleTextStayInsideItsHeight() {
        // The text "gyp" has letters that reach below the baseline, so any copy drawn too low
        // would show up in the rows under the sprite's height.
        DoubleTextSprite text = new DoubleTextSprite(null, "gyp", 40, Color.RED, Color.BLUE, 0, 10, 0, 0);
        GL10 gpu = StandInGL.create();
        int[][] upload = new int[1][];
        // Every call is passed on to StandInGL; glTexImage2D's ninth argument is the pixel buffer,
        // and its array is kept so the uploaded pixels can be read.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> {
            if (method.getName().equals("glTexImage2D")) upload[0] = ((IntBuffer) args[8]).array();
            return method.invoke(gpu, args);
        });
        text.onDraw(gl);
        int width = (int) text.getTexture().width;
        int shown = 0, below = 0;
        // The row of pixel i is i / width. Pixels whose top (alpha) byte is zero are skipped, and
        // any other pixel at or below the sprite's height counts as below.
        for (int i = 0; i < upload[0].length; i++) {
            if (upload[0][i] >>> 24 == 0) continue;
            if (i / width < text.getHeight()) shown++;
            else below++;
        }
        assertTrue(shown > 0);
        assertEquals(0, below);
    }

    @Test
    public void aMessageDialogWrapsItsTextToItsWidthAndLaysOutOnlyVisibleButtons() {
        // a nine-patch picture: guides on the top row and left column mark the stretching middle
        int[] pixels = new int[30 * 30];
        // A 30 by 30 picture: grey everywhere except row 0 and column 0, which stay transparent.
        for (int y = 1; y < 30; y++) {
            for (int x = 1; x < 30; x++) pixels[y * 30 + x] = Color.GRAY;
        }
        // Indexes 10 to 19 mark black guides on the top row (pixels[i]) and the left column
        // (pixels[i * 30]).
        for (int i = 10; i < 20; i++) pixels[i] = pixels[i * 30] = Color.BLACK;
        // Registered under the same name the dialog is given next, so the dialog picks up this
        // bitmap.
        BitmapHolder.get().loadScaledBitmap(Bitmap.createBitmap(pixels, 30, 30, Bitmap.Config.ARGB_8888), 30, 30, "test/window.9.png");
        MessageDialogScene dialog = new MessageDialogScene(null, "test/window.9.png", 400, 20);
        dialog.setTitle("A title long enough to take more than one line in a dialog this narrow", null, Color.WHITE, 40);
        ButtonTextSprite[] buttons = new ButtonTextSprite[3];
        for (int i = 0; i < 3; i++) {
            buttons[i] = new ButtonTextSprite(0, 0, texture(100, 40), texture(100, 40), null, "OK", 20, Color.WHITE);
            dialog.addTextButton(buttons[i]);
        }
        // The first button is hidden, so only buttons 1 and 2 must be laid out.
        dialog.setButtonVisibility(buttons[0], false);
        GL10 gl = StandInGL.create();
        dialog.onDraw(gl);
        dialog.onDraw(gl);
        // Child 1 is the window panel and child 2 the title text. Both must fit within the 400
        // width, and the visible buttons must sit left to right, without overlapping, inside the
        // panel.
        Entity panel = dialog.getChild(1);
        assertEquals(400, panel.getWidth(), 0);
        assertTrue(dialog.getChild(2).getWidth() <= 400);
        assertTrue(panel.getLeft() <= buttons[1].getLeft());
        assertTrue(buttons[1].getRight() <= buttons[2].getLeft());
        assertTrue(buttons[2].getRight() <= panel.getRight());
    }

}
