#!/usr/bin/env python3
"""Writes the blank placeholder art, sprite sheets and music under src/main/resources.

Run from anywhere: python3 tools/make_resources.py. Images are flat colour (one hue per item, a
1-px darker border), sized as the drawing code places them on a 240x320 screen. Level data, the
pao_hit_data tables and the texts are not made here.
"""
import colorsys
import os
import struct
import zlib

RES = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "resources")

# pack: [(width, height, item, item, ...)]; digit strips are ten equal cells wide.
PACKS = {
	"loading_ui": [(210, 18, 0), (200, 12, 1), (20, 20, 2)],
	"main_ui": [(240, 320, 0), (200, 90, 1), (120, 40, 2, 3, 4, 5, 6, 7, 10, 11, 12, 23),
		(140, 30, 13, 14, 15, 16, 17, 18), (170, 60, 19, 21)],
	"tips_ui": [(200, 180, 0), (120, 24, 1)],
	"public_ui": [(36, 18, 0, 1, 4, 6, 8, 12)],
	"choose_ui": [(48, 44, 2, 17, 18, 19), (60, 10, 3), (16, 14, 4, 5), (20, 22, 10), (200, 160, 11),
		(80, 30, 12, 13), (52, 48, 20)],
	"help_ui": [(160, 30, 0, 1), (40, 43, 3), (36, 18, 4), (240, 48, 5, 6, 7)],
	"bg_ui": [(240, 320, 0)],
	"level_up_ui": [(230, 70, 1), (240, 30, 2), (80, 12, 5), (110, 50, 15), (40, 40, 17, 18, 19, 20, 21,
		22, 23, 24, 25, 26, 27, 28, 29, 31, 32, 33, 34), (210, 50, 38, 39, 40, 41, 42), (36, 14, 43)],
	"book_ui": [(200, 260, 0, 1), (40, 43, 2)],
	"shop_ui": [(240, 320, 0), (60, 64, 1, 2, 3, 4, 5, 6), (160, 60, 7, 8, 9), (180, 60, 12, 13, 14, 15, 16, 17)],
	"zombie_ui": [(20, 20, 0, 42, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 83, 84, 85),
		(10, 10, 1), (14, 14, 2), (240, 30, 3), (50, 8, 5), (80, 10, 6, 7), (70, 12, 8), (30, 28, 9, 11),
		(12, 16, 10, 12), (30, 24, 13), (26, 26, 16, 17), (220, 270, 18), (140, 34, 20, 21, 22, 24, 26, 27, 28, 30),
		(80, 40, 31), (40, 20, 38, 39), (70, 10, 40, 92), (40, 14, 58), (60, 24, 59, 60), (16, 16, 69, 75),
		(40, 30, 70), (120, 40, 73), (10, 14, 74), (60, 114, 76), (40, 40, 77, 78, 79, 80), (30, 30, 81),
		(220, 100, 82), (180, 50, 86), (60, 60, 90, 98), (24, 24, 93, 94), (8, 20, 96), (20, 22, 97)],
	"ui_result": [(160, 40, 1, 2, 15), (80, 30, 3, 4, 5), (30, 30, 10), (180, 50, 16)],
	"guide_point": [(51, 33, 0), (33, 51, 1), (43, 43, 2)],
	"flowerpot": [(32, 36, 0, 1, 2, 3)],
	"bg_01": [(240, 330, 0)], "bg_02": [(240, 330, 0)], "bg_03": [(240, 330, 0)], "bg_04": [(240, 330, 0)],
	"weapon_01": [(16, 36, 0), (20, 38, 1), (24, 40, 2)],
	"weapon_02": [(40, 40, 0, 1, 2)],
	"weapon_03": [(24, 24, 0, 1, 2)],
	"weapon_04": [(24, 24, 0, 15)],
}
OUTLINED = {("choose_ui", 20), ("level_up_ui", 15)}  # cursors drawn over other images
SEE_THROUGH = {("zombie_ui", 76)}  # cool-down mask over the weapon

# sheet: (frame width, frame height, frames per action, ms per frame); item 0 is the action table.
SHEETS = {
	"openning_data": (160, 100, [8], 250),
	"zombie_left_data": (12, 12, [3] * 6, 100),
	"zombie_birth_data": (32, 32, [4], 100),
	"zombie_dead_data": (24, 16, [4], 100),
	"poison_data": (20, 20, [4], 100),
	"seed_data": (8, 8, [2], 100),
	"clock_data": (40, 40, [4], 100),
	"weapon_04_data": (28, 28, [4], 100),
	"bullet_02_data": (8, 8, [3] * 3, 100),
	"bullet_effect_01_data": (12, 12, [4], 100),
	"bullet_effect_02_data": (24, 24, [4] * 3, 100),
	"bullet_effect_03_data": (24, 24, [4] * 3, 100),
	"bullet_effect_04_data": (40, 40, [5], 100),
	"smoke_data": (8, 8, [3] * 5, 100),
	"gun_smoke_data": (16, 16, [3], 100),
	"star_data": (20, 20, [4], 100),
	"crack_data": (40, 20, [8], 100),
	"light_data": (24, 24, [4], 100),
}
for n in (1, 2, 3):  # drawn 100 px above the agent: 60x130 covers its aim mark wherever it stops
	SHEETS["rambo_0%d_data" % n] = (60, 130, [4, 8], 100)  # action 1 (attack) needs >= 8 frames
for n in range(1, 11):  # walk, death, then burst start/after (and an unused fifth) for 4-6, 8, 9
	SHEETS["zombie_%02d_data" % n] = (24, 32, {4: [4, 3, 3, 3, 3], 5: [4, 3, 3, 3, 3], 6: [4, 3, 3, 3, 3],
		8: [4, 3, 3, 3, 3], 9: [4, 3, 3, 3, 3], 10: [4, 3, 3, 3]}.get(n, [4, 3]), 100)
for n, actions in ((1, [4, 3, 3]), (2, [4, 3, 3]), (3, [4, 3])):
	SHEETS["boss_%02d_data" % n] = (40, 48, actions, 100)

# /moregame/<i>.png for app.game.PromoScreen: corner arrow, bottom bar, background, footer strip (two
# frames stacked), badge, side, icon, two-frame strip, label, two labels side by side, 4x5 glyphs,
# intro slide, title, dot, banner, three page previews, a corner pair.
MOREGAME = [(8, 14), (240, 24), (240, 296), (120, 40), (16, 16), (20, 40), (16, 12), (60, 40), (30, 12),
	(64, 16), (40, 5), (80, 60), (40, 20), (6, 6), (200, 14), (170, 110), (170, 110), (170, 110), (16, 14)]

MUSIC = [0, 1, 4]  # GameScreen.mode values and the menu track


def colour(key, index, big):
	hue = (zlib.crc32(key.encode()) % 1000 / 1000.0 + index * 0.618) % 1.0
	return [int(c * 255) for c in colorsys.hsv_to_rgb(hue, 0.55, 0.4 if big else 0.9)]


def write(path, data):
	os.makedirs(os.path.dirname(path), exist_ok=True)
	with open(path, "wb") as f:
		f.write(data)


def png(path, w, h, rgb, outlined=False, alpha=255):
	dark = [c * 3 // 5 for c in rgb]
	rows = []
	for y in range(h):
		row = bytearray(b"\0")  # filter type 0
		for x in range(w):
			edge = min(x, y, w - 1 - x, h - 1 - y)
			if edge == 0:
				row += bytes(dark + [255])
			elif outlined and edge > 1:
				row += b"\0\0\0\0"
			else:
				row += bytes(rgb + [alpha])
		rows.append(bytes(row))

	def chunk(kind, body):
		return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
	write(path, b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
		+ chunk(b"IDAT", zlib.compress(b"".join(rows), 9)) + chunk(b"IEND", b""))


def main():
	images = 0
	for pack, rows in PACKS.items():
		for row in rows:
			w, h = row[:2]
			for i in row[2:]:
				png(os.path.join(RES, "res", pack, "%d.png" % i), w, h, colour(pack, i, w * h >= 40000),
					(pack, i) in OUTLINED, 128 if (pack, i) in SEE_THROUGH else 255)
				images += 1
		print("%-22s %s" % (pack, ", ".join("%s: %dx%d" % (",".join(map(str, r[2:])), r[0], r[1]) for r in rows)))
	for sheet, (w, h, actions, ms) in SHEETS.items():
		table = [struct.pack(">i", len(actions))]
		for a, count in enumerate(actions):
			table.append(struct.pack(">i", count))
			for f in range(count):  # each action alternates between its own two images
				table.append(struct.pack(">ii", 1 + 2 * a + f % 2, ms))
		write(os.path.join(RES, "res", sheet, "0.dat"), b"".join(table))
		for item in range(1, 1 + 2 * len(actions)):
			png(os.path.join(RES, "res", sheet, "%d.png" % item), w, h, colour(sheet, item, False))
			images += 1
		print("%-22s %d actions %s, frames %dx%d, %d ms" % (sheet, len(actions), actions, w, h, ms))
	for i, (w, h) in enumerate(MOREGAME):
		png(os.path.join(RES, "moregame", "%d.png" % i), w, h, colour("moregame", i, w * h >= 40000))
		images += 1
	print("moregame               0..18")
	# SMF type 0, 96 ticks per beat: tempo 120 bpm, then end of track after 192 ticks (one second).
	track = b"\0\xff\x51\x03\x07\xa1\x20" + b"\x81\x40\xff\x2f\x00"
	for i in MUSIC:
		write(os.path.join(RES, "res", "music", "%d.mid" % i),
			b"MThd" + struct.pack(">IHHH", 6, 0, 1, 96) + b"MTrk" + struct.pack(">I", len(track)) + track)
	print("music                  %s (silent)" % ", ".join("%d.mid" % i for i in MUSIC))
	print("%d images, %d packs, %d sprite sheets" % (images, len(PACKS), len(SHEETS)))


if __name__ == "__main__":
	main()
