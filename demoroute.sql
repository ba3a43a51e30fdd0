-- Demo route database for GW-Mobil (src/main/assets/demoroute.db3).
-- Remake it with: rm -f src/main/assets/demoroute.db3 && sqlite3 src/main/assets/demoroute.db3 < demoroute.sql
CREATE TABLE Routes (Route_ID INTEGER PRIMARY KEY, Route_Name TEXT);
CREATE TABLE Persons (Person_ID INTEGER PRIMARY KEY, Person_Name TEXT, AllowSeeLastValue TEXT);
CREATE TABLE Wells (ID INTEGER PRIMARY KEY, Well_No TEXT, Well_No2 TEXT, Well_Name TEXT, Position TEXT,
  Done INTEGER DEFAULT 0, X_Coord DOUBLE, Y_Coord DOUBLE, Barcode TEXT, LastValue FLOAT, LastDate DATETIME,
  CasingDepth FLOAT, DepthReference TEXT, MeasPoint FLOAT, Z_Topo FLOAT, Z_MP FLOAT, Tolerance FLOAT,
  Aquifer TEXT, FilterTop FLOAT, FilterBottom FLOAT, CasingDiameter FLOAT, Modified TEXT DEFAULT '0000',
  Graphic1 TEXT, Graphic2 TEXT);
CREATE TABLE Routes_Wells (Route_ID INTEGER, Well_ID INTEGER, SeqNr INTEGER);
CREATE TABLE Levels (ID INTEGER PRIMARY KEY AUTOINCREMENT, Well_ID INTEGER, LevelDate DATETIME, LevelVal FLOAT,
  LevelQuality VARCHAR(1), LevelAttrib_ID INTEGER, LevelComment VARCHAR(250), Person_ID INTEGER,
  WellDepth FLOAT, x DOUBLE, y DOUBLE, WellOpenState VARCHAR(1));
CREATE TABLE LevelAttributes (Attribute_ID INTEGER PRIMARY KEY, AttributeText TEXT);
CREATE TABLE ValueMarkers (Marker TEXT, MarkerText TEXT);
CREATE TABLE Area (WellOpenAttr_ID INTEGER, WellCloseAttr_ID INTEGER, WellOpenDamageAttr_ID INTEGER);
CREATE TABLE WellToDoList (ID INTEGER PRIMARY KEY AUTOINCREMENT, Well_ID INTEGER, Category_ID INTEGER,
  Description TEXT, CreateDate DATE);
CREATE TABLE ToDoCategories (Category_ID INTEGER PRIMARY KEY, CategoryName TEXT);
CREATE TABLE Parameters (Param_ID INTEGER PRIMARY KEY, ParamName TEXT, Unit TEXT);
CREATE TABLE ParamValues (ID INTEGER PRIMARY KEY AUTOINCREMENT, Well_ID INTEGER, Param_ID INTEGER,
  ParamVal FLOAT, ParamDate DATETIME, Person_ID INTEGER);

INSERT INTO Routes VALUES (1, 'Route Nord'), (2, 'Route Süd');
INSERT INTO Persons VALUES (1, 'Anna Berger', 'Y'), (2, 'Max Keller', 'N');

INSERT INTO Wells (ID, Well_No, Well_No2, Well_Name, Position, Done, X_Coord, Y_Coord, Barcode, LastValue, LastDate,
  CasingDepth, DepthReference, MeasPoint, Z_Topo, Z_MP, Tolerance, Aquifer, FilterTop, FilterBottom, CasingDiameter, Modified)
VALUES
 (1, 'GWM 101', 'B101', 'Am Bach', 'Wiese am Bachufer', 0, 8.682127, 50.110924, '4001001', 3.47, '2026-11-20 09:15:00',
  12.5, 'G', 0.85, 101.20, 102.05, 0.5, 'Quartär', 6.0, 11.0, 0.125, '0000'),
 (2, 'GWM 102', 'B102', 'Feldweg', 'Feldweg, Ostseite', 0, 8.690410, 50.114300, '4001002', NULL, NULL,
  15.0, 'M', 0.70, 103.10, 103.80, 0.4, 'Quartär', 8.0, 14.0, 0.125, '0000'),
 (3, 'GWM 103', 'B103', 'Sportplatz', 'Hinter dem Sportplatz', 0, 8.675500, 50.118100, '4001003', NULL, NULL,
  9.0, 'G', 0.60, 99.80, 100.40, 0.3, 'Tertiär', 4.0, 8.5, 0.05, '0000'),
 (4, 'GWM 104', 'B104', 'Kläranlage', 'Zufahrt Kläranlage', 0, NULL, NULL, '4001004', NULL, NULL,
  20.0, 'M', 1.00, 98.50, 99.50, 0.6, 'Tertiär', 12.0, 19.0, 0.125, '0000'),
 (5, 'GWM 105', 'B105', 'Waldrand', 'Waldrand Süd', 0, 8.701200, 50.105700, NULL, NULL, NULL,
  11.0, 'G', 0.50, 104.30, 104.80, 0.5, 'Quartär', 5.0, 10.0, 0.05, '0000'),
 (6, 'GWM 106', 'B106', 'Brücke', 'Unter der Brücke', 0, 8.668900, 50.121400, '4001006', NULL, NULL,
  14.0, 'G', 0.75, 97.90, 98.65, 0.5, 'Quartär', 7.0, 13.0, 0.125, '0000'),
 (7, 'GWM 107', 'B107', 'Parkplatz', 'Parkplatz Nord', 0, NULL, NULL, NULL, NULL, NULL,
  10.0, 'M', 0.40, 100.60, 101.00, 0.5, 'Quartär', 5.0, 9.5, 0.05, '0000'),
 (8, 'GWM 201', 'S201', 'Mühle', 'Alte Mühle', 0, 8.660100, 50.095300, '4002001', NULL, NULL,
  18.0, 'G', 0.90, 96.40, 97.30, 0.5, 'Tertiär', 10.0, 17.0, 0.125, '0000'),
 (9, 'GWM 202', 'S202', 'Schule', 'Schulhof', 0, 8.655800, 50.091200, '4002002', NULL, NULL,
  13.0, 'M', 0.65, 95.70, 96.35, 0.5, 'Quartär', 6.0, 12.0, 0.05, '0000');

INSERT INTO Routes_Wells VALUES (1, 1, 1), (1, 2, 2), (1, 3, 3), (1, 4, 4), (1, 5, 5), (1, 6, 6), (1, 7, 7),
 (2, 8, 1), (2, 9, 2);

INSERT INTO LevelAttributes VALUES (1, 'Messstelle offen'), (2, 'Messstelle verschlossen'),
 (3, 'Messstelle beschädigt'), (4, 'Messstelle überflutet'), (5, 'Pumpe in Betrieb');
INSERT INTO Area VALUES (1, 2, 3);
INSERT INTO ValueMarkers VALUES ('+', 'gemessen'), ('-', 'kein Messwert'), ('?', 'unsicher');

INSERT INTO Levels (Well_ID, LevelDate, LevelVal, LevelQuality, LevelAttrib_ID, LevelComment, Person_ID, WellDepth, WellOpenState)
VALUES (1, '2026-09-18 10:05:00', 3.12, '+', 1, 'Herbstmessung', 1, 12.4, 'O'),
 (1, '2026-10-21 09:40:00', 3.30, '+', 1, NULL, 1, 12.4, 'O'),
 (1, '2026-11-20 09:15:00', 3.47, '+', 1, 'trocken', 2, 12.5, 'O');

INSERT INTO ToDoCategories VALUES (1, 'Reparatur'), (2, 'Reinigung'), (3, 'Beschilderung');
INSERT INTO WellToDoList (Well_ID, Category_ID, Description, CreateDate) VALUES
 (1, 1, 'Deckel klemmt', '2026-10-02'), (1, 2, 'Rohr spülen', '2026-11-05');

INSERT INTO Parameters VALUES (1, 'Leitfähigkeit', 'µS/cm'), (2, 'Temperatur', '°C'), (3, 'pH-Wert', '-');
