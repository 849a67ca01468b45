/*
 * Models water as heights on a 51 by 51 grid of points spanning the screen and draws the picture
 * through it. render advances the model in fixed ticks, blends the last two states and builds a
 * mesh whose texture coordinates shift with the local slope. Touches dent the current state
 * through ripple. The three height arrays swap roles each step, and their border entries are never
 * written, so the edge stays at zero.
 */
package com.ixnovo.S6RainDropLiveWallpaper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.ixnovo.utils.InputProcessorLW;

/** Water over the picture: a height field over the screen, drawn as a mesh shifted by its slopes. */
public class WaterRipples extends InputAdapter implements InputProcessorLW {
	/** Depth of a new ripple; Setting keeps it negative. */
	public static float DISPLACEMENT = -10;
	public static boolean isSoundEnable = true;

	/**
	 * WIDTH and HEIGHT count cells, so each array has WIDTH + 1 points per row; RADIUS is measured
	 * in grid cells.
	 */
	static final int WIDTH = 50, HEIGHT = 50, RADIUS = 3;
	static final float TICK = 0.033f, DAMPING = 0.9f, REFRACTION = 0.1f;

	float[][] last = new float[WIDTH + 1][HEIGHT + 1];
	float[][] curr = new float[WIDTH + 1][HEIGHT + 1];
	float[][] next = new float[WIDTH + 1][HEIGHT + 1];
	private final float[][] intp = new float[WIDTH + 1][HEIGHT + 1];
	private final float[] vertices = new float[(WIDTH + 1) * (HEIGHT + 1) * 5];
	private final Mesh mesh;
	private final Texture texture;
	private final ShaderProgram shader;
	private final Sound drop;
	private final Matrix4 projection = new Matrix4();
	private float time;
	/**
	 * These start at 1 so ripple never divides by zero before the first resize.
	 */
	private int width = 1, height = 1;

	public WaterRipples() {
		texture = new Texture(Gdx.files.internal(TestLibdgxWallpaperService.imagePath));
		shader = SpriteBatch.createDefaultShader();
		drop = Gdx.audio.newSound(Gdx.files.internal("drop.wav"));
		mesh = new Mesh(false, (WIDTH + 1) * (HEIGHT + 1), WIDTH * HEIGHT * 6,
				new VertexAttribute(Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE), VertexAttribute.ColorPacked(),
				VertexAttribute.TexCoords(0));
		short[] indices = new short[WIDTH * HEIGHT * 6];
		for (int i = 0, cell = 0; cell < WIDTH * HEIGHT; cell++) {
			// Row-major index of the cell's top-left point; cell 51 is row 1, column 1, so corner
			// = 51 + 1 = 52.
			short corner = (short) (cell / WIDTH * (WIDTH + 1) + cell % WIDTH);
			// Two triangles per cell; the largest index, 2600, fits in a short.
			short[] quad = { 0, 1, WIDTH + 1, 1, WIDTH + 2, WIDTH + 1 };
			for (short offset : quad)
				indices[i++] = (short) (corner + offset);
		}
		mesh.setIndices(indices);
	}

	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		// Top at 0 and bottom at height, so y grows downward as touch coordinates do.
		projection.setToOrtho(0, width, height, 0, -1, 1);
	}

	public void render() {
		time += Gdx.graphics.getDeltaTime();
		while (time >= TICK) {
			step();
			time -= TICK;
		}
		// Leftover time carries over: a 0.05 s frame runs one step and leaves alpha = 0.017 /
		// 0.033 ≈ 0.52 of the way from last to curr.
		float alpha = time / TICK;
		for (int x = 0; x <= WIDTH; x++)
			for (int y = 0; y <= HEIGHT; y++)
				intp[x][y] = last[x][y] + (curr[x][y] - last[x][y]) * alpha;
		int i = 0;
		for (int y = 0; y <= HEIGHT; y++) {
			for (int x = 0; x <= WIDTH; x++) {
				boolean inner = x > 0 && x < WIDTH && y > 0 && y < HEIGHT;
				vertices[i++] = (float) x * width / WIDTH;
				vertices[i++] = (float) y * height / HEIGHT;
				vertices[i++] = Color.WHITE_FLOAT_BITS;
				// The border keeps its plain coordinates so the picture's edges stay put; inside,
				// heights of -10 and 0 on either side of x = 25 give u = (25 - 1) / 50 = 0.48
				// instead of 0.5.
				vertices[i++] = (x + (inner ? intp[x - 1][y] - intp[x + 1][y] : 0) * REFRACTION) / WIDTH;
				vertices[i++] = (y + (inner ? intp[x][y - 1] - intp[x][y + 1] : 0) * REFRACTION) / HEIGHT;
			}
		}
		mesh.setVertices(vertices);
		texture.bind();
		shader.bind();
		shader.setUniformMatrix("u_projTrans", projection);
		shader.setUniformi("u_texture", 0);
		mesh.render(shader, GL20.GL_TRIANGLES);
	}

	/** One tick: each inner cell from its four neighbours less its last value, damped; the edge stays still. */
	void step() {
		for (int x = 1; x < WIDTH; x++)
			for (int y = 1; y < HEIGHT; y++)
				next[x][y] = ((curr[x - 1][y] + curr[x + 1][y] + curr[x][y - 1] + curr[x][y + 1]) / 2 - last[x][y])
						* DAMPING;
		// The oldest array is reused as next and overwritten on the following step.
		float[][] oldest = last;
		last = curr;
		curr = next;
		next = oldest;
	}

	/** Pushes the water down by DISPLACEMENT at the inner grid point nearest the screen point, less around it. */
	private void ripple(int screenX, int screenY) {
		// 240 of a 480-wide screen gives 25; the right edge, 480, gives 50 and is clamped to 49 so
		// the border is never raised.
		int gx = MathUtils.clamp(Math.round((float) screenX * WIDTH / width), 1, WIDTH - 1);
		int gy = MathUtils.clamp(Math.round((float) screenY * HEIGHT / height), 1, HEIGHT - 1);
		for (int x = Math.max(1, gx - RADIUS); x <= Math.min(WIDTH - 1, gx + RADIUS); x++) {
			for (int y = Math.max(1, gy - RADIUS); y <= Math.min(HEIGHT - 1, gy + RADIUS); y++) {
				float distance = (float) Math.sqrt((x - gx) * (x - gx) + (y - gy) * (y - gy));
				if (distance < RADIUS)
					curr[x][y] += DISPLACEMENT * (float) Math.cos(Math.PI / 2 * distance / RADIUS);
			}
		}
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		ripple(screenX, screenY);
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return touchDown(screenX, screenY, pointer, 0);
	}

	/** A drop also plays its sound, when sound is on. */
	@Override
	public void touchDrop(int x, int y) {
		ripple(x, y);
		if (isSoundEnable)
			drop.play();
	}

	@Override
	public void touchTap(int x, int y) {
		touchDrop(x, y);
	}

	public void dispose() {
		mesh.dispose();
		texture.dispose();
		shader.dispose();
		drop.dispose();
	}
}
