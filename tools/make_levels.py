#!/usr/bin/env python3
"""Writes src/main/resources/res/level_data/<i>.dat (items 1..27) in the layout
game.Level.readLevel and game.LevelData.load read (big-endian, like DataOutputStream),
and the level goal texts res/text/7.txt (prefix, suffix around the threshold, per level).
Run: python3 tools/make_levels.py"""
import os
import struct

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources', 'res', 'level_data')

# Path table (item 3): id -> headings (Actor.angleTable index: 1 = right, 13 = left,
# 16 = down-left, 19 = down, 22 = down-right). One heading per walk cycle; the path loops.
PATHS = [
    (1, 'p_19', 'down'),                # pot columns
    (2, 'p_19_22_19_16', 'zigzag'),     # from the top edge
    (3, 'p_1_22', 'left_in'),           # from the left edge
    (4, 'p_13_16', 'right_in'),         # from the right edge
    (5, 'p_19_22_19_16', 'tut_zigzag'),
    (15, 'p_13_16', 'tut_right'),
    (45, 'p_1_22', 'left_in_b'),
    (46, 'p_13_16', 'right_in_b'),
    (67, 'p_1', 'tut_fly'),
    (68, 'p_13_16', 'right_in_c'),
    (69, 'p_1_22', 'left_in_c'),
    (75, 'p_16_19', 'top_in'),          # timed spawns from the top (incl. the top-right corner)
    (76, 'p_16_19', 'top_in_b'),
    (92, 'p_19', 'down_b'),
    (94, 'p_19_22_19_16', 'zigzag_b'),
    (98, 'p_13_16', 'tut_right_b'),
]

# Spawn spots: name -> (x, y, pathId). y = 0 is just above the top edge, x = 0 / 240 just
# outside the left / right edge (Level.placeSprite pushes the actor one sprite out).
SPOTS = {
    'TL': (40, 0, 2), 'TM': (100, 0, 2), 'TR': (160, 0, 2),
    'L': (0, 60, 3), 'L2': (0, 140, 3), 'R': (240, 60, 4), 'R2': (240, 140, 4),
}
POT_X = {1: 40, 2: 40, 3: 40, 4: 40, 5: 130, 6: 130, 7: 130, 8: 130,
         9: 110, 10: 110, 11: 110, 12: 110, 13: 200, 14: 200, 15: 200, 16: 200}
MAX_HEALTH = [1, 5, 3, 40, 8, 20, 30, 10, 50, 15, 10, 100, 100, 100, 100, 80, 0]

# A group: (second, actorType, count, mode, spot); mode 0 = group, 1 = single file.
# Spot 'P<slot>' walks straight down the column of that flowerpot slot.
# A level: type, seconds, groups, timed spawns on/off, target type (3) or pot pairs (4).
LEVELS = [
    # world 1
    (2, 60, [(2, 1, 3, 0, 'TL'), (5, 3, 2, 1, 'R'), (8, 1, 3, 0, 'TM'), (11, 3, 2, 1, 'L')], False, None),
    (1, 70, [(2, 1, 3, 0, 'TM'), (5, 2, 1, 1, 'L'), (8, 3, 3, 1, 'TR'), (11, 2, 1, 1, 'R')], False, None),
    (3, 70, [(2, 3, 2, 1, 'TL'), (5, 1, 3, 0, 'TM'), (8, 3, 2, 1, 'R'), (11, 1, 2, 1, 'L')], False, 3),
    (4, 70, [(2, 3, 2, 1, 'P3'), (6, 1, 2, 1, 'P7'), (10, 3, 2, 1, 'P15'), (13, 1, 3, 0, 'TM')], False, [(3, 0), (7, 0), (15, 1)]),
    (2, 80, [(2, 1, 3, 0, 'TL'), (5, 5, 2, 1, 'L'), (8, 2, 1, 1, 'R'), (11, 1, 3, 0, 'TR'), (13, 5, 1, 1, 'TM')], False, None),
    (1, 80, [(2, 3, 3, 0, 'TM'), (5, 5, 2, 1, 'R'), (8, 7, 2, 1, 'TL'), (11, 2, 1, 1, 'L'), (14, 7, 1, 1, 'R2')], True, None),
    (3, 80, [(2, 5, 2, 1, 'TL'), (5, 1, 3, 0, 'TM'), (8, 7, 2, 1, 'R'), (11, 5, 2, 1, 'L2')], False, 5),
    (4, 80, [(2, 7, 2, 1, 'P4'), (5, 3, 2, 1, 'P7'), (9, 5, 2, 1, 'P16'), (12, 7, 2, 1, 'L')], False, [(4, 0), (7, 1), (16, 3)]),
    (2, 90, [(2, 2, 2, 1, 'L'), (5, 5, 3, 0, 'TM'), (8, 7, 2, 1, 'R'), (11, 4, 1, 1, 'TL'), (14, 5, 2, 1, 'R2')], True, None),
    (1, 90, [(2, 3, 3, 0, 'TL'), (5, 4, 1, 1, 'TM'), (8, 6, 2, 1, 'L'), (11, 8, 2, 1, 'R'), (14, 3, 2, 1, 'L2')], False, None),
    (3, 90, [(2, 6, 2, 1, 'TL'), (5, 8, 3, 0, 'TM'), (8, 4, 1, 1, 'R'), (11, 6, 2, 1, 'L2')], False, 6),
    (4, 90, [(2, 8, 2, 1, 'P4'), (5, 5, 2, 1, 'P8'), (8, 6, 1, 1, 'P15'), (11, 4, 1, 1, 'TM'), (16, 12, 1, 1, 'L')], False, [(4, 1), (8, 2), (15, 4)]),
    # world 2
    (2, 90, [(2, 2, 2, 1, 'L'), (4, 5, 3, 0, 'TL'), (7, 8, 3, 0, 'TM'), (10, 9, 1, 1, 'R'), (13, 5, 2, 1, 'R2')], True, None),
    (1, 100, [(2, 6, 2, 1, 'TL'), (5, 8, 3, 0, 'TM'), (8, 9, 1, 1, 'L'), (11, 10, 2, 1, 'R'), (14, 6, 2, 1, 'L2')], False, None),
    (3, 100, [(2, 7, 2, 1, 'TL'), (5, 9, 2, 1, 'R'), (8, 10, 2, 1, 'TM'), (11, 9, 1, 1, 'L2')], False, 9),
    (4, 100, [(2, 8, 2, 1, 'P3'), (5, 11, 2, 1, 'P7'), (8, 10, 1, 1, 'P16'), (11, 10, 2, 1, 'R'), (14, 11, 2, 1, 'L')], False, [(3, 0), (7, 2), (16, 5)]),
    (2, 110, [(2, 9, 1, 1, 'TL'), (4, 10, 3, 0, 'TM'), (7, 11, 2, 1, 'L'), (10, 15, 1, 1, 'R'), (13, 2, 3, 0, 'TR')], False, None),
    (1, 110, [(2, 4, 2, 1, 'TL'), (5, 10, 2, 1, 'R'), (8, 11, 3, 0, 'TM'), (11, 4, 1, 1, 'L2'), (20, 12, 1, 1, 'L')], False, None),
    (3, 110, [(2, 8, 2, 1, 'TL'), (5, 11, 3, 1, 'R'), (8, 10, 2, 1, 'TM'), (11, 15, 1, 1, 'L'), (14, 11, 2, 1, 'R2')], False, 11),
    (4, 110, [(2, 10, 1, 1, 'P4'), (5, 10, 2, 1, 'P11'), (8, 11, 2, 1, 'P16'), (11, 15, 1, 1, 'L'), (14, 10, 2, 1, 'R')], False, [(4, 1), (11, 3), (16, 4)]),
    (2, 120, [(2, 10, 3, 0, 'TL'), (5, 11, 2, 1, 'R'), (8, 15, 1, 1, 'L'), (11, 10, 2, 1, 'TM'), (22, 14, 1, 1, 'L2')], False, None),
    (1, 120, [(2, 9, 2, 1, 'TL'), (5, 11, 3, 0, 'TM'), (8, 15, 1, 1, 'R'), (11, 9, 1, 1, 'L2'), (22, 13, 1, 1, 'L')], False, None),
    (3, 120, [(2, 10, 2, 1, 'TL'), (5, 15, 1, 1, 'R'), (8, 11, 3, 0, 'TM'), (11, 9, 1, 1, 'L'), (14, 11, 2, 1, 'R2'), (22, 12, 1, 1, 'L2')], False, 11),
    (4, 120, [(2, 8, 2, 1, 'P4'), (5, 11, 2, 1, 'P7'), (8, 10, 2, 1, 'P15'), (11, 15, 1, 1, 'R'), (16, 13, 1, 1, 'L'), (24, 14, 1, 1, 'TM')], False, [(4, 2), (7, 4), (15, 5)]),
]

# Tutorial 1 (GameplayScreen): scripted actors 3,6,8,9,10,12; a few type 3 walk in meanwhile.
TUT1 = (2, 300, [(3, 3, 2, 1, 'TL'), (8, 3, 1, 1, 'R')], False, None)
TUT1_EXTRA = [6, 8, 9, 10, 12]
# Tutorial 2 (BattleScene): 120 s (its script waits for timeLeft 105).
TUT2 = (2, 120, [(2, 1, 3, 0, 'TL'), (4, 3, 2, 1, 'R'), (6, 2, 1, 1, 'L'), (8, 5, 1, 1, 'TM')], False, None)

KILL_SHARE = (0.25, 0.45, 0.65)

# Goal text per level type: prefix + threshold + suffix.
GOALS = {1: ('限时内消灭僵尸得分达到', '分！'), 2: ('限时内消灭', '只僵尸！'),
         3: ('限时内消灭', '只图标所示的僵尸！'), 4: ('保护花盆！至少保住', '个花盆！')}


def utf(s):
    b = s.encode('utf-8')
    return struct.pack('>H', len(b)) + b


def ints(*v):
    return struct.pack('>%di' % len(v), *v)


def spot(name):
    if name[0] == 'P':
        return POT_X[int(name[1:])], 0, 1
    return SPOTS[name]


def spawned(groups, seconds):
    """Actors spawned early enough to be shot (stage times repeat every cycle); bosses and
    flyers (12..15) are a bonus and not counted."""
    cycle = max(g[0] for g in groups)
    out = []
    for g in groups:
        t = g[0]
        while t <= seconds - 5:
            if g[1] < 12:
                out.append(g)
            t += cycle
    return out


def thresholds(kind, groups, seconds, target, share):
    got = spawned(groups, seconds)
    if kind == 4:
        return [1, 2, 3]
    if kind == 1:
        total = sum(g[2] * MAX_HEALTH[g[1] - 1] for g in got)
    elif kind == 3:
        total = sum(g[2] for g in got if g[1] == target)
    else:
        total = sum(g[2] for g in got)
    out = []
    for f in share:
        v = max(1, int(total * f + 0.5))
        if out and v <= out[-1]:
            v = out[-1] + 1
        out.append(v)
    return out


def level_bytes(level, extra_types=(), share=KILL_SHARE):
    kind, seconds, groups, timed, spec = level
    types = []
    for t in [g[1] for g in groups] + list(extra_types):
        if t not in types:
            types.append(t)
    if 15 in types and 2 not in types:
        types.append(2)             # type 15 draws with type 2's frames
    assert 16 not in types and 17 not in types
    assert not (timed and 10 in types)  # timed type 10 takes paths 45/68 from any top point
    times = sorted(set(g[0] for g in groups))
    assert times[-1] > 0
    out = struct.pack('>??', True, timed)
    out += ints(*([0, 1, 0, 0, 0, 0, 0, 0] if timed else [0, 2, 0, 2, 2, 4, 2, 4]))
    out += ints(len(times))
    for t in times:
        entries = [g for g in groups if g[0] == t]
        out += ints(t, len(entries))
        for g in entries:
            x, y, path = spot(g[4])
            out += ints(x, y, 1, g[1], g[2], g[3], 0, path, 1)
    out += utf('#'.join(str(t) for t in types))
    th = thresholds(kind, groups, seconds, spec, share)
    out += ints(kind, seconds, *th)
    if kind == 3:
        assert spec in types
        out += ints(1, spec, 0, 1)
    elif kind == 4:
        assert len(spec) == 3
        out += ints(len(spec))
        for slot, pot in spec:
            out += ints(slot, pot)
    else:
        out += ints(0)
    return out, types, th


def main():
    os.makedirs(OUT, exist_ok=True)

    def write(item, data):
        with open(os.path.join(OUT, '%d.dat' % item), 'wb') as f:
            f.write(data)

    table = ints(len(PATHS))
    for pid, parts, name in PATHS:
        table += ints(pid, 0) + utf(parts) + utf(name)
    write(3, table)
    write(1, level_bytes(TUT1, TUT1_EXTRA)[0])
    data, types, th = level_bytes(TUT2, share=(0.1, 0.3, 0.5))
    write(2, data)
    print('tutorial 2: type 2, %d s, %s, types %s' % (TUT2[1], '/'.join(map(str, th)), ','.join(map(str, types))))
    with open(os.path.join(OUT, '..', 'text', '7.txt'), 'w', encoding='utf-8', newline='\n') as f:
        for i, level in enumerate(LEVELS):
            f.write('第%d关：%s\n%s\n' % (i + 1, GOALS[level[0]][0], GOALS[level[0]][1]))
    print('level item type time thresholds types')
    for i, level in enumerate(LEVELS):
        data, types, th = level_bytes(level)
        write(i + 4, data)
        print('%5d %4d %4d %4d %-12s %s' % (i, i + 4, level[0], level[1], '/'.join(map(str, th)), ','.join(map(str, types))))


if __name__ == '__main__':
    main()
